/*
 * Common marker for the job events; extending Serializable declares every implementation
 * serializable.
 */
package br.com.ralronex.di.event;

import java.io.Serializable;

public interface JobEvent extends Serializable {
}
