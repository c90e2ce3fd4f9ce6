package br.com.ralronex.unico.client.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * status is the HTTP status text.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ErrorResponse {

	private String status;
	private String message;
}
