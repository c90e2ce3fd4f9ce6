/*
 * Wraps a Spring Batch BatchStatus in a one-field object exposed through a getter.
 */
package br.com.ralronex.di.resource.web;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.batch.core.BatchStatus;

@AllArgsConstructor
public class EloJobStatus {
	@Getter
	private BatchStatus status;
}
