package br.com.ralronex.di.domain.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Dados de uma mensagem simples enviada por e-mail.
 */
@Data
@NoArgsConstructor
public class MensagemDTO {

    private String nome;

    private String email;

    private String assunto;

    private String mensagem;

}
