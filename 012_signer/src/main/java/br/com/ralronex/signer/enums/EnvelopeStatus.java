/*
 * The five states an envelope can hold.
 */
package br.com.ralronex.signer.enums;

public enum EnvelopeStatus {
    NEW,
    IN_PROGRESS,
    DONE,
    CANCELED,
    REFUSED
}
