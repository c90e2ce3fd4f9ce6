/*
 * Copies bank-agency data in both directions between the unified Agencia and the AISE legacy
 * AiseAgencia, writing onto the target object passed in and returning it. The related city and
 * bank are looked up through the replicator facade by unified id. The legacy key is made of bank
 * and code; it is built once, and after that its bank cannot change.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.Agencia;
import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.aise.AiseAgencia;
import br.com.ralronex.di.domain.aise.AiseAgenciaPK;
import br.com.ralronex.di.domain.aise.AiseBanco;
import br.com.ralronex.di.exception.UnableToChangePKException;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateAise;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorAgenciaAise extends AbstractReplicator<Agencia, Long, AiseAgencia>
		implements ReplicateAise {

	@Override
	public AiseAgencia from(Agencia unico, AiseAgencia legado) {

		legado.setIdUnico(unico.getId());
		legado.setNomeAgencia(unico.getDescricao());

		// City is optional. When the unified agency has no city, the legacy city is left as it was
		// rather than cleared.
		if (unico.getCidade() != null)
			legado.setCidade(getReplicatorFacade().getAiseCidade(unico.getCidade().getId()));

		// The bank is resolved without a null check, so every unified agency must have a bank,
		// even when the legacy key already exists.
		AiseBanco banco = getReplicatorFacade().getAiseBanco(unico.getBanco().getId());

		// A legacy row with no key gets one built from the resolved bank and the agency code. An
		// existing key is never rebuilt, so its code is not updated. Its bank is compared by
		// unified id: for example, a key bank with idUnico 5 against unified bank id 7 throws
		// UnableToChangePKException.
		if (legado.getPk() == null) {
			legado.setPk(AiseAgenciaPK.create(banco).withCodigo(unico.getCodigo()));
		} else if (legado.getPk().getBanco() != null && !unico.getBanco().getId().equals(legado.getPk().getBanco().getIdUnico())) {
			throw new UnableToChangePKException(legado.getClass(), unico.getId());
		}

		return legado;
	}

	@Override
	public Agencia to(AiseAgencia legado, Agencia unico) {

		unico.setDescricao(legado.getNomeAgencia());
		// Bank and code are read from the legacy key, so the key and its bank must be present
		// here.
		unico.setBanco(getReplicatorFacade().createReAttachEloDomain(Banco.class, legado.getPk().getBanco().getIdUnico()));
		unico.setCodigo(legado.getPk().getCodigo());

		if(legado.getCidade() != null) {
			unico.setCidade(getReplicatorFacade().createReAttachEloDomain(Cidade.class, legado.getCidade().getIdUnico()));
		}
		return unico;
	}

}
