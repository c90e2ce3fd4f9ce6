/*
 * Sends a single HTML email built from a message DTO. The Thymeleaf template "simplesEmail" is
 * filled with the DTO's fields, and the result is passed to the mail service with the configured
 * sender. The caller then waits on the returned future for the delivery result. The caller blocks
 * for up to TIMEOUT_ENVIO_EMAIL minutes.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.common.dto.MailResultInfo;
import br.com.ralronex.core.mail.MailService;
import br.com.ralronex.core.mail.impl.MailParams;
import br.com.ralronex.di.config.MailConfigParams;
import br.com.ralronex.di.domain.dto.MensagemDTO;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;

import org.springframework.stereotype.Service;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;

@Service
@AllArgsConstructor
public class MensagemService {
	
	/**
	 * The wait is measured in minutes, applied in enviarMensagem.
	 */
	public static final long TIMEOUT_ENVIO_EMAIL = 1;

    private final MailService mailService;
    private final SpringTemplateEngine templateEngine;
    /**
     * Locale.getDefault() is read once, when the service is created, and is not a constructor
     * argument.
     */
    private final Locale locale = Locale.getDefault();
    private final MailConfigParams mailConfigParams;

	@SneakyThrows
        public Boolean enviarMensagem(MensagemDTO mensagem, String destinatario) {
		MailParams mailParams = MailParams.builder()
		  .from(mailConfigParams.getFrom())
                  .to(destinatario)
		  .subject(mensagem.getAssunto())
		  .content(this.buildContent(mensagem))
		  .multipart(false)
		  .html(true)
		  .build();

		// The call blocks until the mail service completes or one minute passes.
		MailResultInfo resultadoEnvio = mailService.sendEmail(mailParams).get(TIMEOUT_ENVIO_EMAIL, TimeUnit.MINUTES);

		return resultadoEnvio.isSuccess();
    }

    private String buildContent(MensagemDTO mensagem) {
		Context context = new Context(locale);
	
		context.setVariable("email", mensagem.getEmail());
		context.setVariable("nome", mensagem.getNome());
		context.setVariable("mensagem", mensagem.getMensagem());
		context.setVariable("assunto", mensagem.getAssunto());

		// The template sees four variables: email, nome, mensagem and assunto.
		return this.templateEngine.process("simplesEmail", context);
    }
    
}
