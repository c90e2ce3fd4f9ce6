package br.com.ralronex.core.mail.impl;

import lombok.Builder;
import lombok.Getter;

/**
 * One message: sender (the configured one when null), recipients (comma separated), subject and
 * content, as HTML or plain text.
 */
@Getter
@Builder
public class MailParams {
	private final String from;
	private final String to;
	private final String subject;
	private final String content;
	private final boolean multipart;
	private final boolean html;
}
