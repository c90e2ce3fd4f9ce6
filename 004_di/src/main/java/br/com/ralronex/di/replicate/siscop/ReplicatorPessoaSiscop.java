/*
 * Converts a person between the unified Pessoa model and the legacy SiscopFornecedor supplier
 * record, in both directions, always by writing onto a target object the caller supplies. In each
 * direction ModelMapper does a bulk copy first, and explicit steps then overwrite identity, RG or
 * state registration, contact, address, bank accounts, documents and name-change history. Every
 * child collection on the target is cleared and rebuilt on each call, so its earlier entries are
 * discarded. Reference rows such as bank, city, state and document type are resolved through the
 * facade inherited from AbstractReplicator. mergePessoaApice reuses the unified bank-account
 * conversion to enrich a Pessoa from a matching supplier.
 */
package br.com.ralronex.di.replicate.siscop;

import br.com.ralronex.core.enumerable.common.EnderecoTipo;
import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.di.config.UnicoProperties;
import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Contato;
import br.com.ralronex.di.domain.Endereco;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaBanco;
import br.com.ralronex.di.domain.PessoaConta;
import br.com.ralronex.di.domain.PessoaDocumento;
import br.com.ralronex.di.domain.PessoaEndereco;
import br.com.ralronex.di.domain.PessoaSituacao;
import br.com.ralronex.di.domain.Rg;
import br.com.ralronex.di.domain.apice.ApicePessoa;
import br.com.ralronex.di.domain.siscop.SiscopFornecedor;
import br.com.ralronex.di.domain.siscop.SiscopFornecedorBanco;
import br.com.ralronex.di.domain.siscop.SiscopFornecedorNegativa;
import br.com.ralronex.di.domain.siscop.SiscopTipoDocumento;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;
import br.com.ralronex.unico.client.domain.enums.GrauInstrucao;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorPessoaSiscop extends AbstractReplicator<Pessoa, Long, SiscopFornecedor> {

	/**
	 * Cap on the complemento text built in createEnderecoUnico; longer text keeps only its first
	 * 100 characters.
	 */
	private static final int MAX_COMPLEMENTO_SIZE = 100;
	/**
	 * Built here rather than injected; it converts the name-change history in both directions and
	 * keeps no state.
	 */
	private final ReplicatorPessoaSiscopAlteracaoRazao replicatorAssociationAlteracaoRazao;
	private final ModelMapper mapper;
	private final UnicoProperties unicoProperties;

	@Autowired
	public ReplicatorPessoaSiscop(ModelMapper mapper, UnicoProperties unicoProperties) {
		this.replicatorAssociationAlteracaoRazao = new ReplicatorPessoaSiscopAlteracaoRazao();
		this.mapper = mapper;
		this.unicoProperties = unicoProperties;
	}

	@Override
	public SiscopFornecedor from(Pessoa unico, SiscopFornecedor legado) {
		// The mapper runs first, so every explicit set below overrides what it copied for the same
		// field.
		mapper.map(unico, legado);
		// Sets situacao only when inativo is TRUE; a null or false inativo leaves the mapped
		// situacao as it is.
		disablePessoa(unico, legado);
		
		if (unico.getDataAlteracao() != null) {
			// The legacy column keeps only the date, so the time of day is dropped.
			legado.setDataAlteracao(unico.getDataAlteracao().toLocalDate());
		}
		legado.setIdUnico(unico.getId());
		// With the idunico property on, the legacy codigo is forced to the unified id, so both ids
		// match.
		if (unicoProperties.getIdunico()) {
			legado.setCodigo(unico.getId());
		}
		if (unico.getEscolaridade() != null) {
			legado.setEscolaridade(unico.getEscolaridade().toPessoaEscolaridade());
		}

		// The single legacy field inscestRg carries either the RG number or the state
		// registration; an RG wins when present.
		if (unico.getRg() != null) {
			legado.setInscestRg(unico.getRg().getNumero());
			legado.setOrgaoemissor(unico.getRg().getOrgaoEmissor());
		} else {
			legado.setInscestRg(unico.getInscricaoEstadual());
		}
		
		// Reset first so a value from an earlier replication is not kept when the current request
		// has no headers.
		legado.setMescriacao(null);
		if (ContextHolder.hasHeadersValue()) {
			legado.setMescriacao(ContextHolder.getHeaderValueCompetencia());
		}
		
		final PessoaConta conta = unico.getBanco();
		if (conta != null) {
			// Agency code and bank are written only when an agency exists; account number and
			// opening date are written either way.
			if (conta.getAgencia() != null) {
				legado.setAgencia(conta.getAgencia().getCodigo());
				legado.setBanco(
						getReplicatorFacade().getSiscopBanco(conta.getAgencia().getBanco().getId()));
			}
			legado.setConta(conta.getConta());
			legado.setDataaberturaconta(conta.getDataAbertura());
		}

		Contato contato = unico.getContato();
		if (contato != null) {
			// A null main phone leaves the existing tel untouched, while fax, email, homepage and
			// contact name are overwritten even with null.
			if (contato.getTelefonePrincipal() != null) {
				legado.setTel(contato.getTelefonePrincipal());
			}				
			legado.setFax(contato.getTelefoneFax());
			legado.setEmail(contato.getEmail());
			legado.setHomepage(contato.getHomePage());
			legado.setContato(contato.getNome());
		}
		legado.setConsorcio(unico.getConsorcio());

		createEnderecoLegado(legado, unico);
		createContaBancariaLegado(legado, unico);
		createDocumentoLegado(legado, unico);
		replicatorAssociationAlteracaoRazao.createAlteracaoRazaoSiscop(unico, legado);
		
		return legado;
	}

	private void disablePessoa(Pessoa unico, SiscopFornecedor legado) {
		if (BooleanUtils.isTrue(unico.getInativo())) {
			legado.setSituacao(PessoaSituacao.INABILITADO_SUSPENSAO);
		}
	}

	/**
	 * Replaces every legacy document with one SiscopFornecedorNegativa per PessoaDocumento; a
	 * document with no type is stored as OUTROS.
	 */
	private void createDocumentoLegado(SiscopFornecedor legado, Pessoa unico) {
		legado.getDocumentos().clear();
		for (PessoaDocumento documentoPessoa : unico.getDocumentos()) {
			SiscopFornecedorNegativa fornecedorNegativa = new SiscopFornecedorNegativa();
			fornecedorNegativa.setDataEmissao(documentoPessoa.getDoc().getDataEmissao());

			if (documentoPessoa.getDoc().getDocumento() == null) {
				fornecedorNegativa.setTipo(SiscopTipoDocumento.OUTROS);
			} else {
				fornecedorNegativa.setTipo(SiscopTipoDocumento
						.getToTipoDocumento(documentoPessoa.getDoc().getDocumento().getTipoDocumento()));
			}
			
			fornecedorNegativa.setNumero(documentoPessoa.getDoc().getNumeroDocumento());
			fornecedorNegativa.setValidade(documentoPessoa.getDoc().getDataValidade());			
			legado.getDocumentos().add(fornecedorNegativa);
		}
	}

	/**
	 * All legacy address fields are nulled first, so a missing or partial address leaves nothing
	 * stale; for example an address with a city but no logradouro ends with the endereco field
	 * null.
	 */
	private void createEnderecoLegado(SiscopFornecedor legado, Pessoa unico) {
		legado.setCep(null);
		legado.setCaixapostal(null);
		legado.setUf(null);
		legado.setCidade(null);
		legado.setCidadeObj(null);
		legado.setEndereco(null);
		legado.setBairro(null);
		Endereco endereco = unico.getEndereco();
		if (endereco != null) {
			if (endereco.getCep() != null) {
				legado.setCep(endereco.getCep().toString());
			}
			if (endereco.getCidade() != null) {
				if (endereco.getCidade().getUf() != null) {
					legado.setUf(getReplicatorFacade().getSiscopUF(endereco.getCidade().getUf().getId()));
				}
				// Formatting with %s turns a null description into the text "null" instead of
				// null.
				legado.setCidade(String.format("%s", endereco.getCidade().getDescricao()));
				legado.setCidadeObj(getReplicatorFacade().getSiscopCidade(endereco.getCidade().getId()));
			}
			if (endereco.getLogradouro() != null) {
				legado.setEndereco(endereco.getLogradouro().getDescricao());
			}
			if (endereco.getBairro() != null) {
				legado.setBairro(endereco.getBairro().getDescricao());
			}
		}
	}

	/**
	 * Rebuilds the legacy bank rows one per PessoaBanco, each keyed by this supplier and its TCE
	 * code, so the order and count follow the unified list.
	 */
	private void createContaBancariaLegado(SiscopFornecedor legado, Pessoa unico) {
		legado.getBancos().clear();
		List<PessoaBanco> bancos = unico.getBancosPessoa();
		for (PessoaBanco bancoPessoa : bancos) {
			
			final SiscopFornecedorBanco conta = new SiscopFornecedorBanco();
			conta.getPk().setFornecedor(legado);
			conta.getPk().setCodigo(bancoPessoa.getCodigoTCE());
			conta.setConta(bancoPessoa.getConta().getConta());
			conta.setDataAberturaConta(bancoPessoa.getConta().getDataAbertura());
			conta.setDataEncerramento(bancoPessoa.getConta().getDataEncerramento());
			conta.setOperacao(bancoPessoa.getConta().getOperacao());

			if (bancoPessoa.getConta().getAgencia() != null) {
				conta.setAgencia(bancoPessoa.getConta().getAgencia().getCodigo());
				conta.setBanco(getReplicatorFacade().getSiscopBanco(bancoPessoa.getConta().getAgencia().getBanco().getId()));

				if (bancoPessoa.getConta().getAgencia().getCidade() != null) {
					conta.setCidade(
							getReplicatorFacade().getSiscopCidade(bancoPessoa.getConta().getAgencia().getCidade().getId()));
				}
			}

			conta.setPrincipal(bancoPessoa.getConta().getPrincipal());
			conta.setPadraoNovo(bancoPessoa.getPadraoNovo());

			legado.getBancos().add(conta);
		}
	}

	@Override
	public Pessoa to(SiscopFornecedor legado, Pessoa unico) {
		
		mapper.map(legado, unico);
		if (legado.getDataAlteracao() != null) {
			// The legacy date becomes that same day at midnight, since the legacy side holds no
			// time.
			unico.setDataAlteracao(LocalDateTime.of(legado.getDataAlteracao(), LocalTime.MIDNIGHT));
		}

		unico.setDataInclusao(legado.getDataCadastro());
		unico.setEscolaridade(GrauInstrucao.toGrauInstrucao(legado.getEscolaridade()));
		// Set here and again near the end, after the association steps, so the final value is
		// always TRUE.
		unico.setFornecedor(Boolean.TRUE);
		unico.setNome(ReplicatorFacade.defaultString(legado.getNome(), ReplicatorFacade.MIN_LENGTH_NOME));
		unico.setResponsavelliquidacao(legado.getResponsavelliquidacao());
		unico.setIdTcePR(legado.getIdTcePR());
		unico.setAudespEspecial(legado.getAudespEspecial());
		unico.setAudespGenerica(legado.getAudespGenerica());
		unico.setRestricaojudicial(legado.getRestricaojudicial());
		unico.setObservacaoJudicial(legado.getObservacaoJudicial());
		
		// A blank inscestRg leaves rg and inscricaoEstadual as mapped; otherwise a FISICA person
		// gets an Rg and any other type gets the state registration.
		if (!StringUtils.isBlank(legado.getInscestRg())) {
			if (legado.getTipoPessoa() == TipoPessoa.FISICA) {
				unico.setRg(new Rg().withNumero(legado.getInscestRg()).withOrgaoEmissor(legado.getOrgaoemissor()));
			} else {
				unico.setInscricaoEstadual(legado.getInscestRg());
			}
		}

		createEnderecoUnico(legado, unico);
		createContaBancariaUnico(legado, unico);
		createDocumentoUnico(legado, unico);
		// Must follow createEnderecoUnico and createContaBancariaUnico, because those steps add
		// new addresses and accounts, and the accounts all have principal false.
		ReplicatorFacade.checkEnderecoPrincipalIfDontHave(unico);
		ReplicatorFacade.checkContaBancariaPrincipalIfDontHave(unico);
		replicatorAssociationAlteracaoRazao.createAlteracaoRazaoUnico(unico, legado);
		unico.setFornecedor(Boolean.TRUE);
		unico.setConsorcio(legado.getConsorcio());
		return unico;
	}

	/**
	 * Rebuilds the unified documents one per legacy negative certificate, resolving the document
	 * type through the facade by the legacy type's mapping.
	 */
	private void createDocumentoUnico(SiscopFornecedor legado, Pessoa unico) {

		unico.getDocumentos().clear();

		for (SiscopFornecedorNegativa sNegativa : legado.getDocumentos()) {
			PessoaDocumento documentoPessoa = new PessoaDocumento();
			documentoPessoa.getDoc().setDataEmissao(sNegativa.getDataEmissao());
			documentoPessoa.getDoc().setDataValidade(sNegativa.getValidade());

			documentoPessoa.getDoc().setDocumento(
					getReplicatorFacade().findFirstByTipoDocumento(sNegativa.getTipo().getTipoDocumento()));
			documentoPessoa.getDoc().setNumeroDocumento(sNegativa.getNumero());
			// Stamped with today's date on every run, so each replication updates dataAlteracao
			// even when nothing else changed.
			documentoPessoa.getDoc().setDataAlteracao(LocalDate.now());
			unico.getDocumentos().add(documentoPessoa);
		}
	}

	/**
	 * Clears and rebuilds the unified accounts; also called from mergePessoaApice, which then
	 * chooses the principal account.
	 */
	private void createContaBancariaUnico(SiscopFornecedor legado, Pessoa unico) {
		unico.getBancosPessoa().clear();
		final List<SiscopFornecedorBanco> contasBancarias = legado.getBancos();
		for (final SiscopFornecedorBanco siscopContasBancarias : contasBancarias) {
			// only accounts with both bank and agency can be replicated
			if (siscopContasBancarias.getBanco() == null || StringUtils.isBlank(siscopContasBancarias.getAgencia())) {
				continue;
			}
			
			final PessoaBanco contaBancaria = new PessoaBanco();
			// The bank is reattached by the legacy bank's idUnico, and the agency is created or
			// updated from its code, that bank and the legacy city.
			final Banco banco = getReplicatorFacade().createReAttachEloDomain(Banco.class,
					siscopContasBancarias.getBanco().getIdUnico());
			contaBancaria.getConta().setAgencia(getReplicatorFacade()
					.createOrUpdateAgencia(siscopContasBancarias.getAgencia(), banco, siscopContasBancarias.getCidade()));
			// The principal account is chosen afterwards, in to() and in mergePessoaApice.
			contaBancaria.getConta().setPrincipal(false);
			contaBancaria.getConta().setDataAbertura(siscopContasBancarias.getDataAberturaConta());
			contaBancaria.getConta().setDataEncerramento(siscopContasBancarias.getDataEncerramento());
			contaBancaria.getConta().setOperacao(siscopContasBancarias.getOperacao());
			contaBancaria.getConta().setConta(siscopContasBancarias.getConta());
			contaBancaria.setCodigoTCE(siscopContasBancarias.getPk().getCodigo());
			contaBancaria.setPadraoNovo(siscopContasBancarias.getPadraoNovo());
			// Called only after every field of the account has been filled in.
			contaBancaria.calculeValidaDigito();

			unico.getBancosPessoa().add(contaBancaria);
		}
	}

	/**
	 * Produces at most one address, and marks it principal; without a legacy address the unified
	 * list is left empty.
	 */
	private void createEnderecoUnico(SiscopFornecedor legado, Pessoa unico) {
		unico.getEnderecos().clear();
		if (legado.hasEndereco()) {
			PessoaEndereco endereco = new PessoaEndereco();
			endereco.setPrincipal(true);
			if (!StringUtils.isBlank(legado.getCep())) {
				// Hyphens are removed before parsing. Other unparseable text becomes 0.
				endereco.getEndereco().setCep(NumberUtils.toLong(StringUtils.remove(legado.getCep(), '-')));
			}
			// Person type decides the address type: FISICA gives RESIDENCIAL, any other value
			// COMERCIAL.
			if (legado.getTipoPessoa() == TipoPessoa.FISICA) {
				endereco.getEndereco().setTipo(EnderecoTipo.RESIDENCIAL);
			} else {
				endereco.getEndereco().setTipo(EnderecoTipo.COMERCIAL);
			}

			// Street, city and neighbourhood joined by single spaces; empty parts still leave
			// their spaces, e.g. street "RUA A", no city and bairro "CENTRO" give "RUA A  CENTRO".
			// String.format never returns null, so the null check always passes.
			String complemento = String.format("%s %s %s", StringUtils.trimToEmpty(legado.getEndereco()),
					StringUtils.trimToEmpty(legado.getCidade()), StringUtils.trimToEmpty(legado.getBairro()));
			
			if (complemento != null && complemento.length() > MAX_COMPLEMENTO_SIZE) {
				endereco.getEndereco().setComplemento(complemento.substring(0, MAX_COMPLEMENTO_SIZE));
			} else {
				endereco.getEndereco().setComplemento(complemento);
			}

			// A linked legacy city is reattached by its unified id; without one, the facade
			// supplies a placeholder invalid city.
			if (legado.getCidadeObj() != null) {
				endereco.getEndereco().setCidade(
						getReplicatorFacade().createReAttachEloDomain(Cidade.class, legado.getCidadeObj().getIdUnico()));
			} else {
				endereco.getEndereco().setCidade(getReplicatorFacade().createOrGetCidadeInvalida());
			}

			// The logradouro is always the invalid placeholder in the chosen city, so the legacy
			// street text survives only inside complemento.
			endereco.getEndereco().setLogradouro(getReplicatorFacade().createOrGetLogradouroInvalido(
					Logradouro.LOGRADOURO_INVALIDO.getDescricao(), endereco.getEndereco().getCidade()));

			// A legacy neighbourhood name is upper-cased with the default locale and created or
			// fetched in the chosen city; a blank one falls back to the invalid placeholder.
			if (!StringUtils.isBlank(legado.getBairro())) {
				endereco.getEndereco().setBairro(getReplicatorFacade().createOrGetBairroInvalido(
						legado.getBairro().toUpperCase(Locale.getDefault()), endereco.getEndereco().getCidade()));
			} else {
				endereco.getEndereco().setBairro(getReplicatorFacade().createOrGetBairroInvalido(
						Bairro.BAIRRO_INVALIDO.getDescricao(), endereco.getEndereco().getCidade()));
			}

			unico.getEnderecos().add(endereco);
		}
	}

	/**
	 * Finds the supplier keyed by apicePessoa.getPessoa(); when none exists, the Pessoa is left
	 * unchanged. Accounts are replaced only if the supplier has some, so an empty list keeps the
	 * Pessoa's current accounts.
	 */
	public void mergePessoaApice(Pessoa unico, ApicePessoa apicePessoa) {
		SiscopFornecedor fornecedor = this.getReplicatorFacade().find(SiscopFornecedor.class, apicePessoa.getPessoa());
		if (fornecedor != null) {
			unico.setResponsavelliquidacao(fornecedor.getResponsavelliquidacao());
			unico.setIdTcePR(fornecedor.getIdTcePR());
			unico.setAudespEspecial(fornecedor.getAudespEspecial());
			unico.setAudespGenerica(fornecedor.getAudespGenerica());
			unico.setRestricaojudicial(fornecedor.getRestricaojudicial());
			unico.setObservacaoJudicial(fornecedor.getObservacaoJudicial());
			
			if (!fornecedor.getBancos().isEmpty()) {
				createContaBancariaUnico(fornecedor, unico);
				ReplicatorFacade.checkContaBancariaPrincipalIfDontHave(unico);
			}
		}		
	}

}
