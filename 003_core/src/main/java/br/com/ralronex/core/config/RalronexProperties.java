package br.com.ralronex.core.config;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Settings under ralronex.* that core reads; other ralronex.* keys belong to the application.
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "ralronex")
public class RalronexProperties {

	private Report report = new Report();

	@Getter
	@Setter
	public static class Report {
		/** Most rows a /report export reads. */
		private int maximoRegistros = 500;
		/** Most columns (and sum columns) a /report export shows. */
		private int maximoColunas = 8;
	}
}
