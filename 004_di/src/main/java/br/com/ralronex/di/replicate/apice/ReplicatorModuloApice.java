/*
 * Maps a module between the unified Modulo and the Apice ApiceModulo, whose id is a formatted
 * string of the numeric module id. Reading back consults the Modulos repository so that a module
 * already stored keeps its description.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.apice.ApiceModulo;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.repository.Modulos;
import br.com.ralronex.di.utils.EloNumberUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorModuloApice extends AbstractReplicator<Modulo, Long, ApiceModulo> {

	@Autowired
	private Modulos modulos;

	/**
	 * Allows the field-injected repository to be replaced.
	 */
	public void setModulos(Modulos modulos) {
		this.modulos = modulos;
	}

	@Override
	public ApiceModulo from(Modulo unico, ApiceModulo legado) {
		// Modulo.format turns the numeric id into the legacy identifier string; the raw id is also
		// kept in idUnico.
		legado.setId(Modulo.format(unico.getId()));
		legado.setDescricao(unico.getDescricao());
		legado.setPath(unico.getPath());
		legado.setIdUnico(unico.getId());

		return legado;
	}

	@Override
	public Modulo to(ApiceModulo legado, Modulo unico) {

		// The legacy id string is parsed back to a number through EloNumberUtils.
		Long codigo = EloNumberUtils.toLong(legado.getId());

		unico.setId(codigo);
		// The path is set by definePathByModuloEnum after the id is assigned; the legacy path is
		// not read here.
		unico.definePathByModuloEnum();
		unico.setDescricao(legado.getDescricao());

		// Se já existe, não altera a descrição.
		Modulo modulo = modulos.findOne(codigo);

		// When a module with this id is found, its stored description overwrites the legacy one
		// set just above.
		if (modulo != null) {
			unico.setDescricao(modulo.getDescricao());
		}

		return unico;
	}

}
