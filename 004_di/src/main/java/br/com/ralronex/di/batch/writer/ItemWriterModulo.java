/*
 * Composite writer for Modulo unicos. Its beforeFinish hook gives every Modulo whose hash string
 * is null a placeholder path, then saves them all in one saveAll call.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.service.ModuloService;

import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ItemWriterModulo extends AbstractCompositeItemWriter<Modulo, Long>{

	@Autowired
	private ModuloService service;
	
	@Override
	public void beforeFinish() {
		List<Modulo> all = service.findAllByHashStringIsNull();
		for (Modulo modulo : all) {
			modulo.setPath("[Informe o caminho do executável]");
		}
		service.saveAll(Lists.newArrayList(all));
	}
}
