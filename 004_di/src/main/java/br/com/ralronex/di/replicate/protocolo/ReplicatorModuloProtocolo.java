/*
 * Maps modules between the unified Modulo entity and the ProtocoloModulo legacy record, whose id
 * is the numeric id written as text. When reading from legacy, the path comes from the module's
 * enum, and the description stored in the local Modulos repository takes precedence.
 */
package br.com.ralronex.di.replicate.protocolo;

import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.protocolo.ProtocoloModulo;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateProtocolo;
import br.com.ralronex.di.repository.Modulos;
import br.com.ralronex.di.utils.EloNumberUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorModuloProtocolo 
		extends AbstractReplicator<Modulo, Long, ProtocoloModulo> 
		implements ReplicateProtocolo {

	/**
	 * Repository used by to() to look up the locally stored module with the same id.
	 */
	@Autowired
	private Modulos modulos;

	public void setModulos(Modulos modulos) {
		this.modulos = modulos;
	}

	@Override
	public ProtocoloModulo from(Modulo source, ProtocoloModulo target) {
		// The legacy id is the text form of the numeric id, for example 12 becomes "12"; idUnico
		// holds the same number.
		target.setId(source.getId().toString());
		target.setDescricao(source.getDescricao());
		target.setPath(source.getPath());
		target.setIdUnico(source.getId());
		return target;
	}

	@Override
	public Modulo to(ProtocoloModulo source, Modulo target) {
		// Turns the legacy text id back into a Long with EloNumberUtils.toLong, for example "12"
		// becomes 12.
		Long codigo = EloNumberUtils.toLong(source.getId());
		target.setId(codigo);
		// The path is never copied from the legacy record; it is derived from the module enum
		// matching the id that was just set.
		target.definePathByModuloEnum();
		target.setDescricao(source.getDescricao());
		// When a module with this id already exists locally, its description replaces the one just
		// copied from the legacy record.
		Modulo local = modulos.findOne(codigo);
		if (local != null) {
			target.setDescricao(local.getDescricao());
		}
		return target;
	}

}
