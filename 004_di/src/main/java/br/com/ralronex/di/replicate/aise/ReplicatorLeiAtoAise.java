/*
 * Copies legal acts in both directions between the unified LeiAto and the AISE legacy AiseAto. The
 * owning entity lives inside the legacy composite id, and the act types are resolved through the
 * replicator facade. A unified module equal to the SISCOP module is written to the legacy side as
 * no module. The unified main file becomes the single legacy file. Each direction finishes by
 * calling ReplicatorLeiAtoAiseAdditional, which runs after every field mapped here and so sees,
 * and can overwrite, the final values.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.domain.LeiAtoArquivo;
import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.aise.AiseAto;
import br.com.ralronex.di.domain.aise.AiseModulo;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateAise;

import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorLeiAtoAise extends AbstractReplicator<LeiAto, Long, AiseAto> implements ReplicateAise {
	/**
	 * Spring injects this field. The setter lets it be supplied by hand outside the container.
	 */
	@Autowired
	private ReplicatorLeiAtoAiseAdditional replicatorLeiAtoAiseAdditional;

	public void setReplicatorLeiAtoAiseAdditional(ReplicatorLeiAtoAiseAdditional replicatorLeiAtoAiseAdditional) {
		this.replicatorLeiAtoAiseAdditional = replicatorLeiAtoAiseAdditional;
	}

	/**
	 * The getter fails fast with IllegalStateException when nothing was injected, so from and to
	 * stop before handing off to the additional step.
	 */
	public ReplicatorLeiAtoAiseAdditional getReplicatorLeiAtoAiseAdditional() {
		if (replicatorLeiAtoAiseAdditional == null) {
			throw new IllegalStateException("replicator additional null");
		}
		return replicatorLeiAtoAiseAdditional;
	}

	@Override
	public AiseAto from(LeiAto unico, AiseAto legado) {
		// The legacy id object must already exist. Only its entidade part is set here, from the
		// unified entity.
		legado.getId().setEntidade(getReplicatorFacade().getAiseEntidade(unico.getEntidade()));
		legado.setAnoAto(unico.getAno());
		legado.setIdUnico(unico.getId());
		legado.setNumeroAto(unico.getNumero());

		legado.setTipoAto(getReplicatorFacade().getAiseTipoLeiNatureza(unico.getTipoLeiNatureza()));

		legado.setTipoDocumentoLegal(getReplicatorFacade().getAiseTipoLeiDocumento(unico.getTipoLeiDocumento()));
		legado.setTipoEscopoLei(getReplicatorFacade().getAiseTipoLeiEscopo(unico.getTipoLeiEscopo()));

		legado.setAnoAto(unico.getAno());
		legado.setDataAto(unico.getDataAto());
		legado.setDataCadastro(unico.getDataCadastro());
		legado.setDataInicioVigencia(unico.getDataInicioVigencia());
		legado.setDataFimVigencia(unico.getDataFimVigencia());
		legado.setDataPublicacao(unico.getDataPublicacao());
		legado.setDescricao(unico.getSumula());
		legado.setEsfera(unico.getEsferaGoverno());
		legado.setIdTce(unico.getIdTce());
		legado.setNumeroAtoTce(unico.getNumeroTce());
		legado.setNumeroEdicao(unico.getNumeroEdicao());
		legado.setSituacao(unico.getSituacao());
		legado.setTipoAto(getReplicatorFacade().getAiseTipoLeiNatureza(unico.getTipoLeiNatureza()));
		legado.setTipoDocumentoLegal(getReplicatorFacade().getAiseTipoLeiDocumento(unico.getTipoLeiDocumento()));
		legado.setTipoEscopoLei(getReplicatorFacade().getAiseTipoLeiEscopo(unico.getTipoLeiEscopo()));
		legado.setAnoEdicao(unico.getAnoEdicao());
		legado.setDataGeracaoTc(unico.getDataGeracaoTC());
		legado.setAnoEdicao(unico.getAnoEdicao());

		// The SISCOP module is compared by id. For example, a unified module whose id equals
		// ModuloEnum.MODULO_SISCOP.getLongValue() becomes a null legacy module. Any other module,
		// or none, goes through attrModulo.
		if (Objects.nonNull(unico.getModulo()) && ModuloEnum.MODULO_SISCOP.getLongValue().equals(unico.getModulo().getId())) {
			legado.setModulo(null);
		} else {
			legado.setModulo(attrModulo(unico));
		}
		// The legacy file is cleared first, so a unified act without a main file does not keep an
		// earlier legacy file.
		legado.setArquivo(null);
		LeiAtoArquivo arquivoPrincipal = unico.getArquivoPrincipal();
		if (arquivoPrincipal != null) {
			legado.setArquivo(arquivoPrincipal.getArquivo());
		}
		// The additional step runs last, after all fields above are set.
		getReplicatorLeiAtoAiseAdditional().from(unico, legado);

		return legado;

	}

	/**
	 * Returns null when the unified act has no module. Otherwise it returns the legacy module from
	 * the facade.
	 */
	private AiseModulo attrModulo(LeiAto unico) {
		if (Objects.isNull(unico.getModulo())) {
			return null;
		} else {
			return getReplicatorFacade().getAiseModulo(unico.getModulo());
		}
	}

	@Override
	public LeiAto to(AiseAto legado, LeiAto unico) {
		// A null legacy year or number becomes AiseAto.NUMERO_INVALIDO, so the unified values are
		// never null.
		unico.setAno(Optional.ofNullable(legado.getAnoAto()).orElse(AiseAto.NUMERO_INVALIDO));
		unico.setNumero(Optional.ofNullable(legado.getNumeroAto()).orElse(AiseAto.NUMERO_INVALIDO));
		// The entity comes from the legacy composite id, which must hold an entity.
		unico.setEntidade(getReplicatorFacade().createReAttachEloDomain(Entidade.class, legado.getId().getEntidade().getIdUnico()));
		unico.setId(legado.getIdUnico());
		// In this direction the three act types are looked up by their legacy codes, whereas from
		// passes the unified objects to the facade.
		unico.setTipoLeiDocumento(getReplicatorFacade().getTipoLeiDocumentoByCodigo(legado.getTipoDocumentoLegalCodigo()));
		unico.setTipoLeiEscopo(getReplicatorFacade().getTipoLeiEscopoByCodigo(legado.getTipoEscopoLeiCodigo()));
		unico.setTipoLeiNatureza(getReplicatorFacade().getTipoLeiNaturezaByCodigo(legado.getTipoAtoCodigo()));
		unico.setSituacao(legado.getSituacao());
		unico.setIdTce(legado.getIdTce());
		unico.setDataAto(legado.getDataAto());
		unico.setDataInicioVigencia(legado.getDataInicioVigencia());
		unico.setDataFimVigencia(legado.getDataFimVigencia());
		unico.setSumula(legado.getDescricao());
		unico.setDataPublicacao(legado.getDataPublicacao());
		unico.setEsferaGoverno(legado.getEsfera());
		unico.setDataCadastro(legado.getDataCadastro());
		unico.setNumeroEdicao(legado.getNumeroEdicao());
		unico.setNumeroTce(legado.getNumeroAtoTce());
		unico.setNumeroEdicao(legado.getNumeroEdicao());
		unico.setAnoEdicao(legado.getAnoEdicao());
		unico.setDataGeracaoTC(legado.getDataGeracaoTc());

		// The legacy file becomes a new LeiAtoArquivo marked principal. It is appended to whatever
		// the arquivos list already holds, and no existing entry is replaced.
		if (legado.getArquivo() != null) {
			LeiAtoArquivo arquivo = new LeiAtoArquivo();
			arquivo.setArquivo(legado.getArquivo());
			arquivo.setPrincipal(Boolean.TRUE);
			unico.getArquivos().add(arquivo);

		}

		// A null legacy module clears the unified module. Because from writes SISCOP as null, a
		// SISCOP module comes back here as no module.
		if (legado.getModulo() == null) {
			unico.setModulo(null);
		} else {
			unico.setModulo(getReplicatorFacade().createReAttachEloDomain(Modulo.class, legado.getModulo().getIdUnico()));
		}

		// The additional step runs last, so its changes win over the fields set above.
		getReplicatorLeiAtoAiseAdditional().to(legado, unico);
		return unico;
	}

}
