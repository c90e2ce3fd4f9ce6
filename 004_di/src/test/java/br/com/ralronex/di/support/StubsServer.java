/*
 * Starts the stubs application at most once per JVM and returns its base URL. It reserves two free
 * ports and boots the stubs on them, with the stubs' own configuration and a fresh storage
 * directory. It then sets system properties that point the program at the stubs. ProgramTest calls
 * it from its static block, so those properties exist before the program's context starts.
 */
package br.com.ralronex.di.support;

import br.com.ralronex.stubs.server.StubsServerApplication;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.springframework.boot.autoconfigure.batch.BatchAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceTransactionManagerAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.JdbcTemplateAutoConfiguration;
import org.springframework.boot.autoconfigure.liquibase.LiquibaseAutoConfiguration;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;

/**
 * The stand-in for the remote services (console, arquivos, repository, agendamento, tributos,
 * painel, ged, folha), Keycloak and INFOCONV, started once per test run in this JVM before the
 * program, which then reaches it through eureka-host, tributos-host, keycloak.url and infoconv-host.
 */
public final class StubsServer {

	/**
	 * Null until the first start, and later calls return it unchanged.
	 */
	private static String url;

	private StubsServer() {
	}

	public static synchronized String start() {
		if (url == null) {
			// Port 0 lets the system choose free ports. Both sockets are closed before the stubs
			// application binds the same ports.
			try (ServerSocket socket = new ServerSocket(0); ServerSocket infoconv = new ServerSocket(0)) {
				url = "http://localhost:" + socket.getLocalPort();
				String port = String.valueOf(socket.getLocalPort());
				String infoconvPort = String.valueOf(infoconv.getLocalPort());
				socket.close();
				infoconv.close();
				// Leaves JPA, Liquibase, batch, JdbcTemplate, the transaction manager and the
				// listed core configurations out of the stubs' context.
				new SpringApplicationBuilder(StubsServerApplication.class)
						.properties("spring.autoconfigure.exclude="
								+ "br.com.ralronex.core.config.CoreAutoConfiguration,"
								+ "br.com.ralronex.multitenant.config.MultiTenantClientConfiguration,"
								+ "br.com.ralronex.reportexport.exporter.ReportViewExporterConfiguration,"
								+ HibernateJpaAutoConfiguration.class.getName() + ","
								+ LiquibaseAutoConfiguration.class.getName() + ","
								+ BatchAutoConfiguration.class.getName() + ","
								+ JdbcTemplateAutoConfiguration.class.getName() + ","
								+ DataSourceTransactionManagerAutoConfiguration.class.getName())
						.run("--spring.config.location=" + ownConfig(), "--server.port=" + port,
								"--stubs.url-publica=" + url, "--stubs.infoconv.porta=" + infoconvPort,
								"--stubs.armazenamento=" + Files.createTempDirectory("stubs-storage"));
				// INFOCONV is reached over HTTPS on the second port, while the other hosts share
				// the first port over HTTP.
				System.setProperty("infoconv-host", "https://localhost:" + infoconvPort);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot start the stubs server", e);
			}
			System.setProperty("eureka-host", url);
			System.setProperty("tributos-host", url);
			System.setProperty("keycloak.url", url);
		}
		return url;
	}

	/** The stubs server's own application.yml, not the program's one that shadows it on the class path. */
	private static String ownConfig() {
		String location = StubsServerApplication.class.getProtectionDomain().getCodeSource().getLocation().toString();
		// Inside a jar the file is addressed in the jar: URL form. A classes directory location
		// already ends in a slash, so the name is simply appended.
		return location.endsWith(".jar") ? "jar:" + location + "!/application.yml" : location + "application.yml";
	}
}
