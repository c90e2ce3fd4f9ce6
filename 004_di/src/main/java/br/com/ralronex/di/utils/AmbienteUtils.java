/*
 * Builds the public URL of the running API for the current tenant. The environment label is chosen
 * from the active Spring profiles and joined with a context path.
 */
package br.com.ralronex.di.utils;

import br.com.ralronex.multitenant.filter.TenantContextHolder;

import org.springframework.core.env.ConfigurableEnvironment;

public class AmbienteUtils {

	public static String getCurrentURL(ConfigurableEnvironment environment) {
		return buildUrlOnCloud(environment, getContextPath(environment));
	}

	public static String getCurrentURLReportExecutor(ConfigurableEnvironment environment) {
		return buildUrlOnCloud(environment, getContextPathReportExecuter());
	}

	private static String buildUrlOnCloud(ConfigurableEnvironment environment, String contextPath) {
		return "https://".concat(getTenant()).concat("." + getAmbiente(environment)).concat(".plataforma.example")
				.concat(contextPath);
	}

	public static String getTenant() {
		return TenantContextHolder.getCurrentTenantId();
	}

	/**
	 * Profiles are checked in a fixed order, so when both production and qa are active the result
	 * is oxy. With none of the three active the result is dev.
	 */
	public static String getAmbiente(ConfigurableEnvironment environment) {
		if (isProdEnvironment(environment))
			return "oxy";

		if (isQaEnvironment(environment))
			return "qa";
		
		if (isTestEnvironment(environment))
			return "test";
			

		return "dev";
	}

	public static String getContextPath(ConfigurableEnvironment environment) {
		// Falls back to /unico-api when server.servlet.context-path is not set.
		return environment.getProperty("server.servlet.context-path", "/unico-api");
	}

	public static String getContextPathReportExecuter() {
		return "/report-executor-api";
	}

	private static boolean isQaEnvironment(ConfigurableEnvironment environment) {
		return environmentAccept(environment, "qa");
	}

	private static boolean isProdEnvironment(ConfigurableEnvironment environment) {
		return environmentAccept(environment, "production");
	}
	
	private static boolean isTestEnvironment(ConfigurableEnvironment environment) {
		return environmentAccept(environment, "test");
	}

	/**
	 * acceptsProfiles is true if any of the given profiles is active. Each caller here passes only
	 * one.
	 */
	private static boolean environmentAccept(ConfigurableEnvironment environment, String... profiles) {
		return environment.acceptsProfiles(profiles);
	}
}
