/*
 * Starts the whole application through ProgramTest and checks that /rest/app/params answers 200
 * with a body that mentions ldapEnabled, which confirms the context comes up.
 */
package br.com.ralronex.di;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class UnicoApplicationTest extends ProgramTest {

	@Test
	void startsAndAnswersAppParams() {
		ResponseEntity<String> response = rest.getForEntity("/rest/app/params", String.class);

		assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(response.getBody()).contains("ldapEnabled");
	}
}
