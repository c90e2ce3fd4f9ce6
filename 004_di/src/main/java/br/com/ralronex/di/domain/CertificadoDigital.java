/*
 * Holds an in-memory certificate file together with its alias, password and user name.
 */
package br.com.ralronex.di.domain;

import java.io.ByteArrayInputStream;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CertificadoDigital {
    private ByteArrayInputStream arquivo;
    private String alias;
    private String password;
    private String usuario;

    /**
     * True when arquivo, alias and password are non-null; usuario and empty strings are not
     * checked.
     */
    public Boolean isValid(){
        return Objects.nonNull(arquivo) && Objects.nonNull(alias) && Objects.nonNull(password);
    }
}
