/*
 * Sends one mail per call off the caller's thread and reports the outcome through a Future.
 * sendEmail hands the MailParams to send, which takes the shared JavaMailSenderImpl from sender(),
 * fills a UTF-8 MimeMessage and sends it. The sender is built once from MailConfigParamsService
 * with double-checked locking. Messaging failures come back as a MailResultInfo marked false with
 * the error text.
 */
package br.com.ralronex.core.mail.impl;

import br.com.ralronex.core.common.dto.MailResultInfo;
import br.com.ralronex.core.mail.MailConfigParamsService;
import br.com.ralronex.core.mail.MailService;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * Sends through SMTP with the settings of MailConfigParamsService (authenticating when a user is
 * set). The sender is built on first use, so settings are read after the application started.
 */
@Slf4j
public class MailServiceImpl implements MailService {

	private final MailConfigParamsService config;
	/**
	 * Null until the first send; volatile so a thread that reads it as non-null also sees the
	 * settings written before it was published.
	 */
	private volatile JavaMailSenderImpl sender;

	public MailServiceImpl(MailConfigParamsService config) {
		this.config = config;
	}

	@Override
	public Future<MailResultInfo> sendEmail(MailParams params) {
		// No executor is passed, so the work runs on the common ForkJoinPool.
		return CompletableFuture.supplyAsync(() -> send(params));
	}

	private MailResultInfo send(MailParams params) {
		try {
			MimeMessage message = sender().createMimeMessage();
			MimeMessageHelper helper = new MimeMessageHelper(message, params.isMultipart(), StandardCharsets.UTF_8.name());
			helper.setFrom(StringUtils.defaultIfBlank(params.getFrom(), config.getFrom()));
			// Commas and semicolons both separate recipients, e.g. "a@x;b@y,c@z" gives three
			// addresses; adjacent separators produce no empty entry.
			helper.setTo(StringUtils.split(params.getTo(), ",;"));
			helper.setSubject(StringUtils.defaultString(params.getSubject()));
			helper.setText(StringUtils.defaultString(params.getContent()), params.isHtml());
			sender().send(message);
			return new MailResultInfo(true, null);
		} catch (MessagingException | MailException e) {
			// The failure is logged with the recipients, and its message is returned so the caller
			// sees false instead of an exception.
			log.error("Falha ao enviar e-mail para {}", params.getTo(), e);
			return new MailResultInfo(false, e.getMessage());
		}
	}

	private JavaMailSenderImpl sender() {
		if (sender == null) {
			synchronized (this) {
				if (sender == null) {
					JavaMailSenderImpl impl = new JavaMailSenderImpl();
					impl.setHost(config.getHost());
					// A port of zero or less keeps JavaMailSenderImpl's default port.
					if (config.getPort() > 0) {
						impl.setPort(config.getPort());
					}
					if (StringUtils.isNotBlank(config.getUserName())) {
						impl.setUsername(config.getUserName());
						impl.setPassword(config.getPassword());
						// Without a user name, no credentials are set and the sender connects
						// without authentication.
						impl.getJavaMailProperties().put("mail.smtp.auth", "true");
					}
					impl.setDefaultEncoding(StandardCharsets.UTF_8.name());
					// Published only after it is fully configured, so other threads do not pick up
					// a half-built sender.
					sender = impl;
				}
			}
		}
		return sender;
	}
}
