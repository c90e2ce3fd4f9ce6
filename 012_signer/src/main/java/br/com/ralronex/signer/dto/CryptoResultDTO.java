/*
 * Immutable record holding one key string, plus a fluent builder that collects the key and then
 * creates the record.
 */
package br.com.ralronex.signer.dto;

public record CryptoResultDTO(String key) {

    public static CryptoResultDTOBuilder builder() {
        return new CryptoResultDTOBuilder();
    }

    public static class CryptoResultDTOBuilder {
        private String key;

        CryptoResultDTOBuilder() {
        }

        public CryptoResultDTOBuilder key(String key) {
            this.key = key;
            return this;
        }

        /**
         * Uses whatever key was set last; if key was never called, the record's key is null.
         */
        public CryptoResultDTO build() {
            return new CryptoResultDTO(this.key);
        }

        public String toString() {
            return "CryptoResultDTO.CryptoResultDTOBuilder(key=" + this.key + ")";
        }
    }
}
