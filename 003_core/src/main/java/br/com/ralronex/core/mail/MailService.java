package br.com.ralronex.core.mail;

import br.com.ralronex.core.common.dto.MailResultInfo;
import br.com.ralronex.core.mail.impl.MailParams;

import java.util.concurrent.Future;

public interface MailService {

	/**
	 * Sends in the background; the result tells whether the server accepted the message.
	 */
	Future<MailResultInfo> sendEmail(MailParams params);
}
