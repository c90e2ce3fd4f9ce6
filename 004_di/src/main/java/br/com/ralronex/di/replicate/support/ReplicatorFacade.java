/*
 * Looks up rows of the legacy Apice, Aise, Siscop and Protocolo tables that match domain entities,
 * and hands back lightweight beans that hold only the key columns. Most lookups go through
 * createCriteria and getEntityWithFilterAndColumnWhereAndRestrictions. These match a legacy
 * column, usually idUnico, against the domain id or code, and select only that column plus the
 * legacy key. Every query runs on the one injected EntityManager, unwrapped as a Hibernate
 * Session, with FlushMode.MANUAL, so lookups never flush pending changes mid-transaction. Static
 * helpers build hex or decimal string keys, fill in missing descriptions, and mark the first
 * address, contact or bank account as principal. Placeholder "invalid" records are delegated to
 * ReplicatorInvalido.
 */
package br.com.ralronex.di.replicate.support;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.exception.EloDatabaseException;
import br.com.ralronex.di.domain.Agencia;
import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Cnae;
import br.com.ralronex.di.domain.Documento;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.Pais;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.TipoDocumento;
import br.com.ralronex.di.domain.TipoLeiDocumento;
import br.com.ralronex.di.domain.TipoLeiEscopo;
import br.com.ralronex.di.domain.TipoLeiNatureza;
import br.com.ralronex.di.domain.TipoLicitacao;
import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.domain.TipoVeiculoPublicacao;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.domain.VeiculoPublicacao;
import br.com.ralronex.di.domain.aise.AiseAgencia;
import br.com.ralronex.di.domain.aise.AiseAto;
import br.com.ralronex.di.domain.aise.AiseBairro;
import br.com.ralronex.di.domain.aise.AiseBanco;
import br.com.ralronex.di.domain.aise.AiseCidade;
import br.com.ralronex.di.domain.aise.AiseCnae;
import br.com.ralronex.di.domain.aise.AiseEntidade;
import br.com.ralronex.di.domain.aise.AiseLogradouro;
import br.com.ralronex.di.domain.aise.AiseModulo;
import br.com.ralronex.di.domain.aise.AisePais;
import br.com.ralronex.di.domain.aise.AisePessoa;
import br.com.ralronex.di.domain.aise.AiseTipoAto;
import br.com.ralronex.di.domain.aise.AiseTipoDocumentoLegal;
import br.com.ralronex.di.domain.aise.AiseTipoEscopoLei;
import br.com.ralronex.di.domain.aise.AiseTipoLogradouro;
import br.com.ralronex.di.domain.aise.AiseUnidadeFederacao;
import br.com.ralronex.di.domain.aise.AiseUsuario;
import br.com.ralronex.di.domain.aise.AiseVeiculoPublicacao;
import br.com.ralronex.di.domain.apice.ApiceBairro;
import br.com.ralronex.di.domain.apice.ApiceBanco;
import br.com.ralronex.di.domain.apice.ApiceCidade;
import br.com.ralronex.di.domain.apice.ApiceCnae;
import br.com.ralronex.di.domain.apice.ApiceDocumentacao;
import br.com.ralronex.di.domain.apice.ApiceEntidade;
import br.com.ralronex.di.domain.apice.ApiceLogradouro;
import br.com.ralronex.di.domain.apice.ApiceModulo;
import br.com.ralronex.di.domain.apice.ApicePessoa;
import br.com.ralronex.di.domain.apice.ApiceRamoAtividade;
import br.com.ralronex.di.domain.apice.ApiceTipoLogradouro;
import br.com.ralronex.di.domain.apice.ApiceUnidadeFederacao;
import br.com.ralronex.di.domain.protocolo.ProtocoloBairro;
import br.com.ralronex.di.domain.protocolo.ProtocoloCidade;
import br.com.ralronex.di.domain.protocolo.ProtocoloEntidade;
import br.com.ralronex.di.domain.protocolo.ProtocoloLogradouro;
import br.com.ralronex.di.domain.protocolo.ProtocoloModulo;
import br.com.ralronex.di.domain.protocolo.ProtocoloTipoLogradouro;
import br.com.ralronex.di.domain.protocolo.ProtocoloUnidadeFederacao;
import br.com.ralronex.di.domain.siscop.SiscopBanco;
import br.com.ralronex.di.domain.siscop.SiscopCidade;
import br.com.ralronex.di.domain.siscop.SiscopEntidade;
import br.com.ralronex.di.domain.siscop.SiscopFornecedor;
import br.com.ralronex.di.domain.siscop.SiscopLeisAtos;
import br.com.ralronex.di.domain.siscop.SiscopModulo;
import br.com.ralronex.di.domain.siscop.SiscopNaturezaLei;
import br.com.ralronex.di.domain.siscop.SiscopOrgaoOficial;
import br.com.ralronex.di.domain.siscop.SiscopTipoDocumentoLegal;
import br.com.ralronex.di.domain.siscop.SiscopTipoEscopo;
import br.com.ralronex.di.domain.siscop.SiscopTipoLogradouro;
import br.com.ralronex.di.domain.siscop.SiscopTipoOrgaoOficial;
import br.com.ralronex.di.domain.siscop.SiscopTiposLicitacao;
import br.com.ralronex.di.domain.siscop.SiscopUnidadeFederacao;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.jpa.hibernate.HibernateUtils;
import br.com.ralronex.di.repository.Documentos;
import br.com.ralronex.di.repository.Paises;
import br.com.ralronex.di.repository.UnidadesFederacao;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.NonUniqueResultException;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.query.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.codec.Hex;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class ReplicatorFacade {

	/**
	 * Property projected as the legacy key for ApicePessoa and AisePessoa, and selected by
	 * getAisePessoaByCPF.
	 */
	private static final String FIELD_PESSOA = "pessoa";
	private static final String ID_NAME = "id";
	private static final String CODIGO_ID = "codigo";
	/**
	 * Substitute text returned by defaultString for null, empty or too-short input.
	 */
	public static final String DESCRICAO_INVALIDA = "INVALIDA";
	public static final int MIN_LENGTH_NOME = 4;

	/**
	 * With minLength 0 no length is below the limit, so only null or "" become "INVALIDA" and
	 * every other string, even one character, is returned unchanged.
	 */
	public static String defaultString(String str) {
		return defaultString(str, 0);
	}

	/**
	 * Hex-encodes the bytes of the id's toString in the platform charset. An id of 12 gives "12",
	 * whose bytes 0x31 0x32 become "3132". A null entity or null id gives "".
	 */
	public static <T extends EloEntity<?>> String hashCodeEloEntity(T eloEntity) {
		if (eloEntity == null || eloEntity.getId() == null) {
			return "";
		}
		return new String(Hex.encode(eloEntity.getId().toString().getBytes()));
	}

	/**
	 * Lowercases with the current Spring locale before encoding, so "ABC" and "abc" both give
	 * "616263". The key therefore depends on the locale bound to the calling thread.
	 */
	public static String hashCodeString(String str) {
		if (str == null) {
			return "";
		}
		return hashCodeStringCaseSensitive(str.toLowerCase(LocaleContextHolder.getLocale()));
	}

	/**
	 * Each byte becomes two lowercase hex characters, so an ASCII string doubles in length; "a"
	 * gives "61". Null gives "" rather than failing.
	 */
	public static String hashCodeStringCaseSensitive(String str) {
		if (str == null) {
			return "";
		}
		return new String(Hex.encode(str.getBytes()));
	}

	/**
	 * Null or empty becomes "INVALIDA", and so does any text shorter than minLength. With
	 * minLength 4, "Rua" becomes "INVALIDA" while "Rua A" is kept.
	 */
	public static String defaultString(String str, int minLength) {
		// The substitute is 8 characters long, so with a minLength above 8 the check below returns
		// the same "INVALIDA" either way.
		String strResult = StringUtils.defaultIfEmpty(str, DESCRICAO_INVALIDA);
		if (strResult.length() < minLength) {
			return DESCRICAO_INVALIDA;
		}
		return strResult;
	}

	/**
	 * Builds a Criteria on the Hibernate Session that selects only the given projections and
	 * applies one restriction; callers may add more before running it. aliasToBean creates new
	 * instances of type and fills only the properties whose names match the projection aliases, so
	 * results are not managed entities and other fields keep their defaults. MANUAL flush mode
	 * stops the query from flushing pending changes, and setCacheable lets it use the query cache
	 * if one is configured.
	 */
	private <T> Criteria createCriteria(Class<T> type, Projection projections, Criterion restrictions) {
		Session session = em.unwrap(Session.class);
		return session.createCriteria(type).setProjection(projections).add(restrictions).setResultTransformer(Transformers.aliasToBean(type)).setFlushMode(FlushMode.MANUAL).setCacheable(true);
	}

	/**
	 * Central lookup that selects idName and columnWhereName from type where columnWhereName
	 * equals id, ANDed with an optional extra restriction. Zero rows return null, or throw
	 * EntityNotFoundException when throwExceptionNotFound is set. More than one row is logged and
	 * rethrown as EloDatabaseException. When idName and columnWhereName are the same property, as
	 * in getAiseTipoLeiNatureza, it is projected twice under one alias.
	 */
	private <T> T getEntityWithFilterAndColumnWhereAndRestrictions(Class<T> type, String idName, Serializable id, String columnWhereName, Criterion restrictions,
			boolean throwExceptionNotFound) {
		// Each property is aliased to its own name so aliasToBean can call the matching setter on
		// type.
		ProjectionList projections = Projections.projectionList().add(Projections.alias(Projections.property(idName), idName));
		projections.add(Projections.alias(Projections.property(columnWhereName), columnWhereName));
		Criteria criteria = this.createCriteria(type, projections, Restrictions.eq(columnWhereName, id));
		// Extra criteria such as versao = 1 or uf is null narrow the match so that one legacy row
		// is left.
		if (restrictions != null) {
			criteria.add(restrictions);
		}

		try {
			T result = (T) criteria.uniqueResult();
			// A missing row is reported only on request; getLegadoNotFoundIgnore passes false to
			// get null instead.
			if (throwExceptionNotFound && result == null) {
				throw new EntityNotFoundException(String.format("Not found class %s finding by %s with value " + id, type.getSimpleName(), columnWhereName));
			}
			return result;
		} catch (NonUniqueResultException ex) {
			String message = String.format("Foi encontrado mais de 1 registro para a classe %s com o campo %s com valor igual a %s", type.getSimpleName(), columnWhereName, id);
			log.error(message, ex);
			throw new EloDatabaseException(message, ex);
		}
	}

	/**
	 * Wrapper with no extra restriction that always throws when nothing matches.
	 */
	private <T> T getEntityWithFilterAndColumnWhere(Class<T> type, String idName, Serializable id, String columnWhereName) {
		return getEntityWithFilterAndColumnWhereAndRestrictions(type, idName, id, columnWhereName, null, true);
	}

	/**
	 * Matches the legacy idUnico column against the domain id. For example, getApiceCidade(10L)
	 * selects codigo and idUnico from ApiceCidade where idUnico = 10 and returns a bean with just
	 * those two fields set.
	 */
	public <K extends Serializable, T extends Replicable<?, K>> T getLegadoWithFilter(Class<T> type, String idName, K idUnico) {
		return this.getEntityWithFilterAndColumnWhere(type, idName, idUnico, "idUnico");
	}

	/**
	 * Loads a domain type entity by its codigo column through HQL built from the simple class
	 * name, so the entity name must equal that simple name. setMaxResults(1) makes duplicate codes
	 * return the first row instead of raising a non-unique error.
	 */
	private <T> T getTipoLei(Class<T> classTipoLei, Long codigo) {
		try {
			Session session = em.unwrap(Session.class);
			return (T) session.createQuery("from " + classTipoLei.getSimpleName() + " where codigo = :codigo").setParameter("codigo", codigo)
					.setHibernateFlushMode(FlushMode.MANUAL).setMaxResults(1).uniqueResult();
		} catch (NoResultException ex) {
			throw new PersistenceException(classTipoLei.getName() + " não encontrada com código " + codigo, ex);
		}
	}

	/**
	 * A null entity gives null; otherwise the entity's id is used as idUnico, and a missing legacy
	 * row throws EntityNotFoundException.
	 */
	public <K extends Serializable, T extends Replicable<?, K>> T getLegado(Class<T> type, String idName, EloEntity<K> eloEntity) {
		if (eloEntity == null) {
			return null;
		}
		return this.getLegadoWithFilter(type, idName, eloEntity.getId());
	}

	/**
	 * Same as getLegado, but a missing legacy row gives null. Duplicate rows still throw
	 * EloDatabaseException.
	 */
	public <K extends Serializable, T extends Replicable<?, K>> T getLegadoNotFoundIgnore(Class<T> type, String idName, EloEntity<K> eloEntity) {
		if (eloEntity == null) {
			return null;
		}
		return this.getEntityWithFilterAndColumnWhereAndRestrictions(type, idName, eloEntity.getId(), "idUnico", null, false);
	}

	/**
	 * Apice person rows expose their key under the "pessoa" property rather than "codigo".
	 */
	public ApicePessoa getApicePessoa(Long idUnico) {
		return this.getLegadoWithFilter(ApicePessoa.class, FIELD_PESSOA, idUnico);
	}

	/**
	 * Null-safe overload that forwards the city's id to the Long version.
	 */
	public ApiceCidade getApiceCidade(Cidade cidade) {
		if (cidade != null) {
			return this.getApiceCidade(cidade.getId());
		}
		return null;
	}

	public ApiceCidade getApiceCidade(Long idUnico) {
		return this.getLegadoWithFilter(ApiceCidade.class, CODIGO_ID, idUnico);
	}

	public ApiceBanco getApiceBanco(Long idUnico) {
		return this.getLegadoWithFilter(ApiceBanco.class, CODIGO_ID, idUnico);
	}

	/**
	 * getLegado already returns null for a null bairro, so no guard is needed here.
	 */
	public ApiceBairro getApiceBairro(Bairro bairro) {
		return this.getLegado(ApiceBairro.class, "pk", bairro);
	}

	public ApiceBairro getApiceBairro(Long idUnico) {
		return this.getLegadoWithFilter(ApiceBairro.class, "pk", idUnico);
	}

	public SiscopBanco getSiscopBanco(Long idUnico) {
		return this.getLegadoWithFilter(SiscopBanco.class, CODIGO_ID, idUnico);
	}

	/**
	 * Apice UF rows expose "sigla" as their key property, matched by the numeric idUnico.
	 */
	public ApiceUnidadeFederacao getApiceUF(Long idUnico) {
		return this.getLegadoWithFilter(ApiceUnidadeFederacao.class, "sigla", idUnico);
	}

	public ApiceLogradouro getApiceLogradouro(Logradouro logradouro) {
		return this.getLegado(ApiceLogradouro.class, "pk", logradouro);
	}

	public ApiceLogradouro getApiceLogradouro(Long idUnico) {
		return this.getLegadoWithFilter(ApiceLogradouro.class, "pk", idUnico);
	}

	public AiseCidade getAiseCidade(Cidade cidade) {
		if (cidade != null) {
			return this.getAiseCidade(cidade.getId());
		}
		return null;
	}

	public AiseCidade getAiseCidade(Long idUnico) {
		return this.getLegadoWithFilter(AiseCidade.class, CODIGO_ID, idUnico);
	}

	public AiseBanco getAiseBanco(Long idUnico) {
		return this.getLegadoWithFilter(AiseBanco.class, CODIGO_ID, idUnico);
	}

	public ApiceTipoLogradouro getApiceTipoLogradouro(Long idUnico) {
		return this.getLegadoWithFilter(ApiceTipoLogradouro.class, CODIGO_ID, idUnico);
	}

	/**
	 * Unlike the Apice, Siscop and Protocolo UF lookups, which use "sigla", Aise UF rows are keyed
	 * by "pk".
	 */
	public AiseUnidadeFederacao getAiseUF(Long idUnico) {
		return this.getLegadoWithFilter(AiseUnidadeFederacao.class, "pk", idUnico);
	}

	public AiseTipoLogradouro getAiseTipoLogradouro(Long idUnico) {
		return this.getLegadoWithFilter(AiseTipoLogradouro.class, CODIGO_ID, idUnico);
	}

	public AiseAgencia getAiseAgencia(Long idUnico) {
		return this.getLegadoWithFilter(AiseAgencia.class, "pk", idUnico);
	}

	public AiseBairro getAiseBairro(Bairro bairro) {
		return this.getLegado(AiseBairro.class, "pk", bairro);
	}

	public AiseBairro getAiseBairro(Long idUnico) {
		return this.getLegadoWithFilter(AiseBairro.class, "pk", idUnico);
	}

	public AiseLogradouro getAiseLogradouro(Logradouro logradouro) {
		return this.getLegado(AiseLogradouro.class, "pk", logradouro);
	}

	public AiseLogradouro getAiseLogradouro(Long idUnico) {
		return this.getLegadoWithFilter(AiseLogradouro.class, "pk", idUnico);
	}

	public AisePais getAisePais(Long idUnico) {
		return this.getLegadoWithFilter(AisePais.class, CODIGO_ID, idUnico);
	}

	public SiscopCidade getSiscopCidade(Long idUnico) {
		return this.getLegadoWithFilter(SiscopCidade.class, CODIGO_ID, idUnico);
	}

	public SiscopUnidadeFederacao getSiscopUF(Long idUnico) {
		return this.getLegadoWithFilter(SiscopUnidadeFederacao.class, "sigla", idUnico);
	}

	public SiscopTipoLogradouro getSiscopTipoLogradouro(Long idUnico) {
		return this.getLegadoWithFilter(SiscopTipoLogradouro.class, CODIGO_ID, idUnico);
	}

	public ProtocoloUnidadeFederacao getProtocoloUF(Long idUnico) {
		return this.getLegadoWithFilter(ProtocoloUnidadeFederacao.class, "sigla", idUnico);
	}

	public ProtocoloCidade getProtocoloCidade(Cidade cidade) {
		// getLegado handles a null city by returning null.
		return this.getLegado(ProtocoloCidade.class, CODIGO_ID, cidade);
	}

	public ProtocoloCidade getProtocoloCidade(Long idUnico) {
		return this.getLegadoWithFilter(ProtocoloCidade.class, CODIGO_ID, idUnico);
	}

	public ProtocoloBairro getProtocoloBairro(Bairro bairro) {
		return this.getLegado(ProtocoloBairro.class, CODIGO_ID, bairro);
	}

	public ProtocoloBairro getProtocoloBairro(Long idUnico) {
		return this.getLegadoWithFilter(ProtocoloBairro.class, CODIGO_ID, idUnico);
	}

	public ProtocoloTipoLogradouro getProtocoloTipoLogradouro(Long idUnico) {
		return this.getLegadoWithFilter(ProtocoloTipoLogradouro.class, CODIGO_ID, idUnico);
	}

	public ProtocoloLogradouro getProtocoloLogradouro(Logradouro logradouro) {
		return this.getLegado(ProtocoloLogradouro.class, CODIGO_ID, logradouro);
	}

	public ProtocoloLogradouro getProtocoloLogradouro(Long idUnico) {
		return this.getLegadoWithFilter(ProtocoloLogradouro.class, CODIGO_ID, idUnico);
	}

	/**
	 * Looks up the domain UF through the repository, not a legacy table.
	 */
	public UF findUFBySigla(String sigla) {
		return ufs.findBySigla(sigla);
	}

	/**
	 * Unlike the other hash helpers this is not hex: 42 gives "42", while hashCodeEloEntity of an
	 * entity with id 42 gives "3432".
	 */
	public static String hashCodeLong(Long codigo) {
		if (codigo == null) {
			return "";
		}
		return codigo.toString();
	}

	/**
	 * A null id gives null; otherwise HibernateUtils builds an instance of clazz for that id tied
	 * to this EntityManager.
	 */
	public <K extends Serializable, T extends EloDomain<K>> T createReAttachEloDomain(Class<T> clazz, K id) {
		if (id == null) {
			return null;
		}
		return HibernateUtils.createReAttachEloDomain(clazz, id, em);
	}

	/**
	 * The invalid placeholders below come from ReplicatorInvalido, which both creates them and
	 * returns them when they already exist.
	 */
	public Cidade createOrGetCidadeInvalida() {
		return replicatorInvalido.createOrGetCidadeInvalida();
	}

	public Pais createOrGetPaisInvalido() {
		return replicatorInvalido.createOrGetPaisInvalido();
	}

	public UF createOrGetUfInvalida() {
		return replicatorInvalido.createOrGetUfInvalida();
	}

	public TipoLogradouro createOrGetTipoLogradouroInvalida() {
		return replicatorInvalido.createOrGetTipoLogradouroInvalida();
	}

	/**
	 * Null-safe accessor: null in, null out; otherwise the legacy object's idUnico.
	 */
	public static <U extends Serializable> U defaultIdUnicoIfNull(Replicable<?, U> replicable) {
		if (replicable == null) {
			return null;
		}
		return replicable.getIdUnico();
	}

	/**
	 * If the person has addresses but getEndereco finds none principal, the first one is marked
	 * principal. pessoa and its address list must be non-null.
	 */
	public static void checkEnderecoPrincipalIfDontHave(Pessoa pessoa) {
		if (!pessoa.getEnderecos().isEmpty() && pessoa.getEndereco() == null) {
			pessoa.getEnderecos().get(0).setPrincipal(true);
		}
	}

	/**
	 * Same rule for contacts: the first contact becomes principal only when contacts exist and
	 * none is principal yet.
	 */
	public static void checkContatoPrincipalIfDontHave(Pessoa pessoa) {
		if (!pessoa.getContatos().isEmpty() && pessoa.getContato() == null) {
			pessoa.getContatos().get(0).setPrincipal(true);
		}
	}

	/**
	 * For bank links the principal flag is set on the first link's account, not on the link
	 * itself.
	 */
	public static void checkContaBancariaPrincipalIfDontHave(Pessoa pessoa) {
		if (!pessoa.getBancosPessoa().isEmpty() && pessoa.getBanco() == null) {
			pessoa.getBancosPessoa().get(0).getConta().setPrincipal(true);
		}
	}

	/**
	 * Repositories and the placeholder service, injected by Spring.
	 */
	@Autowired
	private UnidadesFederacao ufs;
	@Autowired
	private Paises paises;
	@Autowired
	private Documentos documentos;
	@Autowired
	private ReplicatorInvalido replicatorInvalido;

	public Bairro createOrGetBairroInvalido(String descricao, Cidade cidade) {
		return replicatorInvalido.createOrGetBairroInvalido(descricao, cidade);
	}

	public Logradouro createOrGetLogradouroInvalido(String descricao, Cidade cidade) {
		return replicatorInvalido.createOrGetLogradouroInvalido(descricao, cidade);
	}

	/**
	 * synchronized on this bean, so concurrent calls through it are serialized while the agency is
	 * created or updated. The city is re-attached by its idUnico so ReplicatorInvalido receives a
	 * Cidade bound to this EntityManager; a null city is passed on as null.
	 */
	public synchronized Agencia createOrUpdateAgencia(String codigo, Banco banco, Replicable<Cidade, Long> cidade) {
		Cidade cidadeAttached = null;

		if (!Objects.isNull(cidade))
			cidadeAttached = this.createReAttachEloDomain(Cidade.class, cidade.getIdUnico());

		return replicatorInvalido.createOrUpdateAgencia(codigo, banco, cidadeAttached);
	}

	public ApiceCnae getApiceCnae(Long idUnico) {
		return this.getLegadoWithFilter(ApiceCnae.class, CODIGO_ID, idUnico);
	}

	/**
	 * Aise CNAE rows are keyed by "id" and matched through idUnico against the CNAE id.
	 */
	public AiseCnae getAiseCnae(Cnae cnae) {
		return this.getLegado(AiseCnae.class, ID_NAME, cnae);
	}

	public ApiceRamoAtividade getApiceRamoAtividade(Long idUnico) {
		return this.getLegadoWithFilter(ApiceRamoAtividade.class, CODIGO_ID, idUnico);
	}

	public ApiceDocumentacao getApiceDocumentacao(Long idUnico) {
		return this.getLegadoWithFilter(ApiceDocumentacao.class, CODIGO_ID, idUnico);
	}

	public Documento findFirstByTipoDocumento(TipoDocumento tipoDocumento) {
		return documentos.findFirstByTipoDocumento(tipoDocumento);
	}

	public Documento getDocumentoById(Long idUnico) {
		// Reads the domain document by primary key straight from the repository.
		return documentos.findOne(idUnico);
	}

	public SiscopEntidade getSiscopEntidade(Entidade entidade) {
		return this.getLegado(SiscopEntidade.class, ID_NAME, entidade);
	}

	/**
	 * Matched on the Siscop codigo column, not idUnico, against the scope's code, and limited to
	 * rows with versao = 1. A missing row throws.
	 */
	public SiscopTipoEscopo getSiscopTipoLeiEscopo(TipoLeiEscopo tipoLeiEscopo) {
		if (tipoLeiEscopo == null) {
			return null;
		}
		return this.getEntityWithFilterAndColumnWhereAndRestrictions(SiscopTipoEscopo.class, ID_NAME, tipoLeiEscopo.getCodigo(), CODIGO_ID, Restrictions.eq("versao", 1L), true);
	}

	/**
	 * A null or zero code falls back to the OUTROS nature; the null check runs first so the zero
	 * comparison never unboxes null.
	 */
	public TipoLeiNatureza getTipoLeiNaturezaByCodigo(Long codigo) {
		if (codigo == null || codigo == 0) {
			return getTipoLei(TipoLeiNatureza.class, TipoLeiNatureza.OUTROS);
		}
		return getTipoLei(TipoLeiNatureza.class, codigo);
	}

	/**
	 * The Siscop code comes from toSiscopNaturezaLeiCodigo on the domain value and is matched
	 * against the codigo column.
	 */
	public SiscopNaturezaLei getSiscopTipoLeiNatureza(TipoLeiNatureza tipoLeiNatureza) {
		if (tipoLeiNatureza == null) {
			return null;
		}
		return this.getEntityWithFilterAndColumnWhere(SiscopNaturezaLei.class, ID_NAME, tipoLeiNatureza.toSiscopNaturezaLeiCodigo(), CODIGO_ID);
	}

	public SiscopTipoDocumentoLegal getSiscopTipoLeiDocumento(TipoLeiDocumento tipoLeiDocumento) {
		if (tipoLeiDocumento == null) {
			return null;
		}
		return this.getEntityWithFilterAndColumnWhere(SiscopTipoDocumentoLegal.class, ID_NAME, tipoLeiDocumento.getCodigo(), CODIGO_ID);
	}

	public AiseEntidade getAiseEntidade(Entidade entidade) {
		return this.getLegado(AiseEntidade.class, ID_NAME, entidade);
	}

	/**
	 * Matches Aise rows by id against the domain id, not by code or idUnico.
	 */
	public AiseTipoAto getAiseTipoLeiNatureza(TipoLeiNatureza tipoLeiNatureza) {
		if (tipoLeiNatureza == null) {
			return null;
		}
		return this.getEntityWithFilterAndColumnWhere(AiseTipoAto.class, ID_NAME, tipoLeiNatureza.getId(), ID_NAME);
	}

	public AiseTipoDocumentoLegal getAiseTipoLeiDocumento(TipoLeiDocumento tipoLeiDocumento) {
		if (tipoLeiDocumento == null) {
			return null;
		}
		return this.getEntityWithFilterAndColumnWhere(AiseTipoDocumentoLegal.class, ID_NAME, tipoLeiDocumento.getCodigo(), CODIGO_ID);
	}

	public AiseTipoEscopoLei getAiseTipoLeiEscopo(TipoLeiEscopo tipoLeiEscopo) {
		if (tipoLeiEscopo == null) {
			return null;
		}
		return this.getEntityWithFilterAndColumnWhere(AiseTipoEscopoLei.class, ID_NAME, tipoLeiEscopo.getCodigo(), CODIGO_ID);
	}

	/**
	 * Unlike the nature and scope lookups, a null code here gives null instead of a fallback
	 * value.
	 */
	public TipoLeiDocumento getTipoLeiDocumentoByCodigo(Long codigo) {
		if (codigo == null) {
			return null;
		}
		return this.getTipoLei(TipoLeiDocumento.class, codigo);
	}

	/**
	 * Only null falls back to OUTRO_TIPO_ESCOPO; a code of 0 is looked up as given.
	 */
	public TipoLeiEscopo getTipoLeiEscopoByCodigo(Long codigo) {
		if (codigo == null) {
			return getTipoLei(TipoLeiEscopo.class, TipoLeiEscopo.OUTRO_TIPO_ESCOPO);
		}
		return this.getTipoLei(TipoLeiEscopo.class, codigo);
	}

	/**
	 * The Siscop supplier row for a person, keyed by "codigo" and matched through idUnico against
	 * the person's id.
	 */
	public SiscopFornecedor getSiscopPessoa(Pessoa pessoa) {
		return this.getLegado(SiscopFornecedor.class, CODIGO_ID, pessoa);
	}

	public SiscopLeisAtos getSiscopLeiAto(LeiAto leiAto) {
		return this.getLegado(SiscopLeisAtos.class, ID_NAME, leiAto);
	}

	/**
	 * The bid type's getCodContab is matched against the Siscop id column itself.
	 */
	public SiscopTiposLicitacao getSiscopTipoLicitacao(TipoLicitacao tipoLicitacao) {
		if (tipoLicitacao == null) {
			return null;
		}
		return this.getEntityWithFilterAndColumnWhere(SiscopTiposLicitacao.class, ID_NAME, tipoLicitacao.getCodContab(), ID_NAME);
	}

	/**
	 * Matches on codigo, restricted to rows whose uf is null, which are the entries not tied to a
	 * state.
	 */
	public SiscopTipoOrgaoOficial getSiscopTipoVeiculoPublicacao(TipoVeiculoPublicacao tipoVeiculoPublicacao) {
		if (tipoVeiculoPublicacao == null) {
			return null;
		}
		return this.getEntityWithFilterAndColumnWhereAndRestrictions(SiscopTipoOrgaoOficial.class, ID_NAME, tipoVeiculoPublicacao.getCodigo(), CODIGO_ID, Restrictions.isNull("uf"),
				true);
	}

	/**
	 * Reverse of getSiscopTipoLicitacao: finds the domain type whose codigoContabilidade equals
	 * the Siscop id. There is no row limit, so duplicates make uniqueResult throw.
	 */
	public TipoLicitacao getTipoLicitacaoBySiscop(SiscopTiposLicitacao tipoLicitacao) {
		if (tipoLicitacao == null) {
			return null;
		}
		Session session = em.unwrap(Session.class);
		return (TipoLicitacao) session.createQuery("from TipoLicitacao where codigoContabilidade = :codigo").setParameter("codigo", tipoLicitacao.getId())
				.setHibernateFlushMode(FlushMode.MANUAL).uniqueResult();
	}
	
	/**
	 * The first Entidade flagged with 'S' in entidadeprincipal; having none is an error, not null.
	 */
	public Entidade getEntidadePrincipal() {
		Session session = em.unwrap(Session.class);
		Entidade result = (Entidade) session.createQuery("from Entidade where entidadeprincipal = :codigo")
				.setParameter("codigo", "S")
				.setHibernateFlushMode(FlushMode.MANUAL)
				.setMaxResults(1)
				.uniqueResult();
		if (result == null)
			throw new EntityNotFoundException("Entidade principal não foi definida.");
		return result;
	}

	/**
	 * Reverse of getSiscopTipoVeiculoPublicacao, limited to rows with no UF so it mirrors that
	 * lookup.
	 */
	public TipoVeiculoPublicacao getTipoVeiculoPublicacaoBySiscop(SiscopTipoOrgaoOficial tipoOrgaoOficial) {
		if (tipoOrgaoOficial == null) {
			return null;
		}
		Session session = em.unwrap(Session.class);
		return (TipoVeiculoPublicacao) session.createQuery("from TipoVeiculoPublicacao where codigo = :codigo and uf is null").setParameter("codigo", tipoOrgaoOficial.getCodigo())
				.setHibernateFlushMode(FlushMode.MANUAL).uniqueResult();
	}

	public AiseAto getAiseLeiAto(LeiAto leiAto) {
		return this.getLegado(AiseAto.class, ID_NAME, leiAto);
	}

	public AiseModulo getAiseModulo(Modulo modulo) {
		return this.getLegado(AiseModulo.class, ID_NAME, modulo);
	}

	public SiscopOrgaoOficial getSiscopVeiculoPublicacao(VeiculoPublicacao veiculoPublicacao) {
		return this.getLegado(SiscopOrgaoOficial.class, ID_NAME, veiculoPublicacao);
	}

	public AiseVeiculoPublicacao getAiseVeiculoPublicacao(VeiculoPublicacao veiculoPublicacao) {
		return this.getLegado(AiseVeiculoPublicacao.class, ID_NAME, veiculoPublicacao);
	}

	/**
	 * Selects only pessoa and inativo from Aise person rows whose cnpjCpf equals the argument.
	 */
	public AisePessoa getAisePessoaByCPF(String cpf) {
		Criteria criteria = this.createCriteria(AisePessoa.class, Projections.projectionList().add(Projections.alias(Projections.property(FIELD_PESSOA), FIELD_PESSOA))
				.add(Projections.alias(Projections.property("inativo"), "inativo")), Restrictions.eq("cnpjCpf", cpf));

		List<AisePessoa> listPessoas = criteria.list();

		// A single match is returned even when it is inactive.
		if (listPessoas.size() == 1)
			return listPessoas.get(0);

		// with several matches, prefer the first active one
		Optional<AisePessoa> pessoa = listPessoas.stream().filter(p -> !p.getInativo()).findFirst();

		if (pessoa.isPresent())
			return pessoa.get();

		// Reached with no matches at all, or when every match is inactive.
		return null;
	}

	/**
	 * Tolerant variant: a person with no Aise row gives null instead of throwing.
	 */
	public AisePessoa getAisePessoa(Pessoa pessoa) {
		return getLegadoNotFoundIgnore(AisePessoa.class, FIELD_PESSOA, pessoa);
	}

	public AiseUsuario getAiseUsuario(Usuario usuario) {
		return this.getLegado(AiseUsuario.class, ID_NAME, usuario);
	}

	public SiscopModulo getSiscopModulo(Modulo modulo) {
		return this.getLegado(SiscopModulo.class, ID_NAME, modulo);
	}

	public ApiceEntidade getApiceEntidade(Entidade entidade) {
		return this.getLegado(ApiceEntidade.class, ID_NAME, entidade);
	}

	public ApiceModulo getApiceModulo(Modulo modulo) {
		return this.getLegado(ApiceModulo.class, ID_NAME, modulo);
	}

	public ProtocoloEntidade getProtocoloEntidade(Entidade entidade) {
		return this.getLegado(ProtocoloEntidade.class, ID_NAME, entidade);
	}

	public ProtocoloModulo getProtocoloModulo(Modulo modulo) {
		return this.getLegado(ProtocoloModulo.class, ID_NAME, modulo);
	}

	/**
	 * Name of the authenticated principal on the current thread, or null when there is no
	 * authentication.
	 */
	public String getUsuario() {
		if (SecurityContextHolder.getContext() != null && SecurityContextHolder.getContext().getAuthentication() != null) {
			return SecurityContextHolder.getContext().getAuthentication().getName();
		}
		return null;
	}

	/**
	 * Shared by every lookup in this class; the Criteria and HQL helpers unwrap it as a Hibernate
	 * Session.
	 */
	@PersistenceContext
	private EntityManager em;

	public EntityManager getEm() {
		return em;
	}

	/**
	 * Plain primary-key load that returns a managed entity, unlike the projected beans from the
	 * legacy lookups.
	 */
	public <T> T find(Class<T> entityClass, Object primaryKey) {
		return em.find(entityClass, primaryKey);
	}

	/**
	 * Default country matched case-insensitively by the description "Brasil", or null if absent.
	 */
	public Pais getPaisDefault() {
		return paises.findByDescricaoIgnoreCase("Brasil").orElse(null);
	}

	public boolean existsUnicoEntidades() {
		// Counts entities that have a CNPJ without flushing pending changes; true when at least
		// one exists.
		Long count = (Long) em.createQuery("select count(*) from Entidade where cnpj is not null", Long.class).unwrap(Query.class).setHibernateFlushMode(FlushMode.MANUAL).uniqueResult();
		return count > 0;
	}
}
