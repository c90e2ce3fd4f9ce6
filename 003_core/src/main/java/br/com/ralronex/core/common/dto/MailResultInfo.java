/*
 * Serializable result of sending a mail: a success flag and a message, with the all-args
 * constructor taking (success, message).
 */
package br.com.ralronex.core.common.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class MailResultInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	/** Failure reason; null on success. */
	private String message;
}
