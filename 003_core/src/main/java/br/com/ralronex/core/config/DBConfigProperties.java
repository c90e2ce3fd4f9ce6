package br.com.ralronex.core.config;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Schema settings of each system (spring.liquibase.parameters.db.*). Also the root object of
 * the #{unico.schema} expressions of ELParser.
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "spring.liquibase.parameters.db")
public class DBConfigProperties {

	private DBProperties unico = new DBProperties("unico");
	private DBProperties aise = new DBProperties("aise");
	private DBProperties contabilidade = new DBProperties("siscop");
	private DBProperties compras = new DBProperties("apice");
	private DBProperties protocolo = new DBProperties("protocolo");
	private DBProperties eloarquivo = new DBProperties("eloarquivo");

	/**
	 * Throws IllegalStateException when a system has no schema.
	 */
	public void validate() {
		byLogicalSchema().forEach((name, properties) -> {
			if (properties == null || StringUtils.isBlank(properties.getSchema())) {
				throw new IllegalStateException(String.format("Schema de %s não configurado (spring.liquibase.parameters.db)", name));
			}
		});
	}

	/**
	 * Configured schema of a logical schema name used in the mappings (unico, aise, apice, siscop,
	 * protocolo, eloarquivo; the system names compras and contabilidade are accepted too). Unknown
	 * names are returned unchanged.
	 */
	public String physicalSchema(String logical) {
		if (logical == null) {
			return null;
		}
		DBProperties properties = byLogicalSchema().get(logical.toLowerCase(Locale.ROOT));
		return properties == null || StringUtils.isBlank(properties.getSchema()) ? logical : properties.getSchema();
	}

	private Map<String, DBProperties> byLogicalSchema() {
		Map<String, DBProperties> map = new LinkedHashMap<>();
		map.put("unico", unico);
		map.put("aise", aise);
		map.put("siscop", contabilidade);
		map.put("contabilidade", contabilidade);
		map.put("apice", compras);
		map.put("compras", compras);
		map.put("protocolo", protocolo);
		map.put("eloarquivo", eloarquivo);
		return map;
	}
}
