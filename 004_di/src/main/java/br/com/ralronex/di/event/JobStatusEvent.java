/*
 * Immutable job event that carries only a free-text status, unchecked by the constructor.
 */
package br.com.ralronex.di.event;

public class JobStatusEvent implements JobEvent {

    private final String status;

    public JobStatusEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

}
