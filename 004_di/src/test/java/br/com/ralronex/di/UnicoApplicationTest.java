package br.com.ralronex.di;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

@SpringBootTest(classes = UnicoApplication.class)
class UnicoApplicationTest {

	@Autowired
	private ApplicationContext context;

	@Test
	void contextStartsAgainstPostgres() {
		assertThat(context.getBean(UnicoApplication.class)).isNotNull();
	}
}
