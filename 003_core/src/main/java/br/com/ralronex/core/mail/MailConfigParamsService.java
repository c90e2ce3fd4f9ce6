package br.com.ralronex.core.mail;

/**
 * SMTP settings of the mail service.
 */
public interface MailConfigParamsService {

	String getHost();

	int getPort();

	String getFrom();

	String getUserName();

	String getPassword();
}
