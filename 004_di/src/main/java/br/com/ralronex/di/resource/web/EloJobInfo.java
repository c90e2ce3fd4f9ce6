/*
 * Read-only view of a batch job for the web layer, holding its name, execution count and list of
 * executions. It also derives a human-readable description by matching the name, ignoring case,
 * against four known job names, and exposes it under the JSON key "description" through the
 * codehaus annotation.
 */
package br.com.ralronex.di.resource.web;

import java.util.List;

import lombok.Getter;

import org.codehaus.jackson.annotate.JsonProperty;

public class EloJobInfo {
	public static final String JOB_UNIFICAR_PESSOAS_DUPLICADAS = "Unifica_Cadastro";
	public static final String JOB_UNIFICAR_PESSOAS_DUPLICADAS_DESCRIPTION = "Unificar pessoas duplicadas com mesmo Nome e CPF";

	public static final String JOB_UNIFICACAO_COMPLETA = "Unificação";
	public static final String JOB_UNIFICACAO_COMPLETA_DESCRIPTION = "Unificar todos os cadastros";

	public static final String JOB_UNIFICACAO_USUARIOS = "Unifica_Usuario";
	public static final String JOB_UNIFICACAO_USUARIOS_DESCRIPTION = "Unificar cadastro de usuários";

	public static final String JOB_MIGRAR_ARQUIVOS_S3 = "Migrar_Arquivos";
	public static final String JOB_MIGRAR_ARQUIVOS_S3_DESCRIPTION = "Migrar arquivos do Eloarquivo para o S3";

	@Getter
	private final String name;
	@Getter
	private final int executionCount;
	private final List<EloJobExecutionInfo> jobExecutions;

	public List<EloJobExecutionInfo> getJobExecutions() {
		return jobExecutions;
	}

	/**
	 * The list reference is stored as given, and getJobExecutions returns that same reference.
	 */
	public EloJobInfo(final String name, final int executionCount, List<EloJobExecutionInfo> jobExecutionInfos) {
		this.name = name;
		this.executionCount = executionCount;
		this.jobExecutions = jobExecutionInfos;
	}

	@JsonProperty("description")
	public String getDescription() {
		// Matching ignores case, so "unifica_cadastro" also maps to the first description. A null
		// name matches nothing, because equalsIgnoreCase returns false for null.
		if (JOB_UNIFICAR_PESSOAS_DUPLICADAS.equalsIgnoreCase(name)) {
			return JOB_UNIFICAR_PESSOAS_DUPLICADAS_DESCRIPTION;
		} else if (JOB_UNIFICACAO_USUARIOS.equalsIgnoreCase(name)) {
			return JOB_UNIFICACAO_USUARIOS_DESCRIPTION;
		} else if (JOB_UNIFICACAO_COMPLETA.equalsIgnoreCase(name)) {
			return JOB_UNIFICACAO_COMPLETA_DESCRIPTION;
		} else if(JOB_MIGRAR_ARQUIVOS_S3.equalsIgnoreCase(name)) {
			return JOB_MIGRAR_ARQUIVOS_S3_DESCRIPTION;
		}

		// Unknown names yield an empty string rather than null.
		return "";
	}

	@Override
	public String toString() {
		// Prints the stored fields only; the derived description is left out.
		return "EloJobInfo(name=" + this.getName() + ", executionCount=" + this.getExecutionCount() + ", jobExecutions=" + this.getJobExecutions() + ")";
	}
}
