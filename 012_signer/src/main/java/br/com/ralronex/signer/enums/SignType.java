/*
 * The three signature types a signatory may require.
 */
package br.com.ralronex.signer.enums;

public enum SignType {
    ELECTRONIC,
    ICP_BR,
    GOV_BR
}
