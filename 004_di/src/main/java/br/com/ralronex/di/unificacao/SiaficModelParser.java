package br.com.ralronex.di.unificacao;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.Comparator;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

/**
 * Efetura um load de um modelo (model bean) SiaficModel pela fonte de dados de um resource
 * siafic-model.json.
 *
 */
@Component
@Slf4j
public class SiaficModelParser {

	@Value("classpath:/json/siafic-model.json")
	private Resource model;

	@Autowired
	private ObjectMapper objectMapper;


	@SneakyThrows
	public SiaficModel loadModel() {
		// Resource.getInputStream reads the JSON also from inside a packaged jar. @SneakyThrows
		// rethrows the IOException unchecked.
		final SiaficModel siaficModel = objectMapper.readValue(model.getInputStream(), SiaficModel.class);

		// Dependencies and each dependents list are sorted by key so the order does not depend on
		// the JSON. The lists must be mutable and the keys non-null.
		Collections.sort(siaficModel.getDependencies(), Comparator.comparing(SiaficDependency::getKey));

		siaficModel.getDependencies()
		.forEach(siaficDependency -> Collections.sort(siaficDependency.getDependents(), Comparator.comparing(SiaficDependent::getKey)));

		return siaficModel;

	}
}
