/*
 * Immutable holder that exposes an Iterable as its content property; the static of method is
 * shorthand for the constructor, and the iterable is kept by reference, not copied.
 */
package br.com.ralronex.di.resource;

public class ResponseContent<T> {

    private final Iterable<T> content;

    public ResponseContent(Iterable<T> content) {
        this.content = content;
    }

    public Iterable<T> getContent() {
        return content;
    }

    public static <T> ResponseContent<T> of(Iterable<T> content) {
        return new ResponseContent<>(content);
    }

}
