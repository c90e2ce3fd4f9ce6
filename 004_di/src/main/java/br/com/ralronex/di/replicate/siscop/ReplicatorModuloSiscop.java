/*
 * Maps a module between Modulo and SiscopModulo, where the legacy id is the unified numeric id
 * written as a string. Coming back, the id is parsed, the path is derived from the module enum,
 * and a stored module with that id supplies the description.
 */
package br.com.ralronex.di.replicate.siscop;

import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.siscop.SiscopModulo;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.repository.Modulos;
import br.com.ralronex.di.utils.EloNumberUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorModuloSiscop extends AbstractReplicator<Modulo, Long, SiscopModulo> {

	@Autowired
	private Modulos modulos;

	public void setModulos(Modulos modulos) {
		this.modulos = modulos;
	}

	@Override
	public SiscopModulo from(Modulo unico, SiscopModulo legado) {
		// The id is written both as a string and as idUnico; for example id 7 gives id "7" and
		// idUnico 7.
		legado.setId(unico.getId().toString());
		legado.setDescricao(unico.getDescricao());
		legado.setPath(unico.getPath());
		legado.setIdUnico(unico.getId());
		return legado;
	}

	@Override
	public Modulo to(SiscopModulo legado, Modulo unico) {
		Long codigo = EloNumberUtils.toLong(legado.getId());
		unico.setDescricao(legado.getDescricao());
		unico.setId(codigo);
		// The path is derived from the id instead of being copied from the legacy path.
		unico.definePathByModuloEnum();
		// A stored module's description overrides the legacy one; when no module is found, the
		// legacy description stays.
		Modulo modulo = modulos.findOne(codigo);
		if (modulo != null) {
			unico.setDescricao(modulo.getDescricao());
		}
		return unico;
	}

}
