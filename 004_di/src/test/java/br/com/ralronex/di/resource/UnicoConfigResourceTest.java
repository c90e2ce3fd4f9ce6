/*
 * Checks the preparation of file migration by module, through
 * /api/config/preparar-migracao-arquivos. It also checks the migration step listener. Rows of
 * eloarquivo.arquivo are written and read directly with JdbcTemplate: arquivo() inserts a row
 * under a random id and modulo() reads that row's module back. The third test calls the listener's
 * beforeStep and afterStep by hand around a simulated migration.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.di.batch.job.arquivo.MigrarArquivoBeforeAndAfterListener;
import br.com.ralronex.di.support.ProgramTest;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.StepExecution;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;

class UnicoConfigResourceTest extends ProgramTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private MigrarArquivoBeforeAndAfterListener listener;

	@Test
	void preparingProcessosMarksTheLegacyFilesTheMigrationReaderPicks() {
		long legado = arquivo(null, null);
		long jaNoStorage = arquivo(null, "/bucket/x.pdf");

		// Only the row with no fullpath gets modulo OXY_PROCESSOS. The count query then confirms
		// that the row meets every condition in its where clause.
		assertThat(preparar(Modulo.OXY_PROCESSOS.getDescricao())).isEqualTo(HttpStatus.OK);

		assertThat(modulo(legado)).isEqualTo("OXY_PROCESSOS");
		assertThat(modulo(jaNoStorage)).isNull();
		assertThat(jdbcTemplate.queryForObject("select count(*) from eloarquivo.arquivo a "
				+ "where a.id = ? and a.modulo is not null and (a.migrado = 'N' or a.migrado is null) and a.fullpath is null",
				Integer.class, legado)).isEqualTo(1);
	}

	@Test
	void otherModulesChangeNothing() {
		long legado = arquivo(null, null);

		assertThat(preparar(Modulo.OXY_UNICO.getDescricao())).isEqualTo(HttpStatus.OK);
		// The literal "OXY_PROCESSOS" also changes nothing, so the endpoint reacts only to the
		// module's description and not to this spelling.
		assertThat(preparar("OXY_PROCESSOS")).isEqualTo(HttpStatus.OK);

		assertThat(modulo(legado)).isNull();
	}

	@Test
	void migrationStepFinishUnmarksOnlyTheFilesLeftUnmigrated() {
		long pendente = arquivo(null, null);
		long migrado = arquivo(null, null);
		// A bare StepExecution on a job execution with id 1 is enough input for the listener; no
		// job is launched.
		StepExecution step = new StepExecution("Arquivo", new JobExecution(1L));

		listener.beforeStep(step);
		// Between the two listener calls one row is marked migrated with a fullpath. afterStep is
		// then expected to clear modulo on the pending row only, which leaves OXY_PROCESSOS on the
		// migrated one.
		jdbcTemplate.update("update eloarquivo.arquivo set migrado = 'S', fullpath = '/migrado' where id = ?", migrado);
		listener.afterStep(step);

		assertThat(modulo(pendente)).isNull();
		assertThat(modulo(migrado)).isEqualTo("OXY_PROCESSOS");
	}

	private HttpStatus preparar(String modulo) {
		return call(HttpMethod.POST, "/api/config/preparar-migracao-arquivos/" + modulo, null, String.class).getStatusCode();
	}

	private long arquivo(String modulo, String fullPath) {
		// A random id between 1e9 and 9e9 keeps rows apart across tests; no check is made for an
		// existing id.
		long id = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
		jdbcTemplate.update("insert into eloarquivo.arquivo (id, nome, modulo, fullpath) values (?, ?, ?, ?)",
				id, "oficio-" + id + ".pdf", modulo, fullPath);
		return id;
	}

	private String modulo(long id) {
		return jdbcTemplate.queryForObject("select modulo from eloarquivo.arquivo where id = ?", String.class, id);
	}
}
