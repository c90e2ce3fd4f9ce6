/*
 * Carries watermark settings as a Lombok data object with accessors, equality and both
 * constructors.
 */
package br.com.ralronex.oxy.repository.dto;

import java.math.BigDecimal;
import java.util.UUID;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MarcaDaguaConfiguracaoDTO {
	private UUID id;
	private Boolean habilitada;
	private String arquivoFullPath;
	/**
	 * Bean validation requires opacity and scale and accepts each only from 0.0 to 1.0 inclusive,
	 * so 1.5 or null is rejected.
	 */
	@NotNull
	@DecimalMin(value = "0.0")
	@DecimalMax(value = "1.0")
	private BigDecimal opacidade;
	@NotNull
	@DecimalMin(value = "0.0")
	@DecimalMax(value = "1.0")
	private BigDecimal escala;
	private String nomeArquivo;

}
