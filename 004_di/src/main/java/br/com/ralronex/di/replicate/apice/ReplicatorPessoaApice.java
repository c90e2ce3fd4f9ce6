/*
 * Maps a person between the unified Pessoa and the Apice ApicePessoa. ModelMapper copies the
 * matching fields first, then each direction handles RG, CNAE, bank account, contact and status by
 * hand. Addresses, contacts, accounts, ramos, socios, documents and razão changes are handed to
 * ReplicatorPessoaApiceAssociations and ReplicatorPessoaApiceAlteracaoRazao. On the way back the
 * result is also merged with Siscop data, and the unified id becomes the legacy person number only
 * when UnicoProperties enables it.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.di.config.UnicoProperties;
import br.com.ralronex.di.domain.Cnae;
import br.com.ralronex.di.domain.Contato;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaConta;
import br.com.ralronex.di.domain.PessoaSituacao;
import br.com.ralronex.di.domain.Rg;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.apice.ApicePessoa;
import br.com.ralronex.di.replicate.siscop.ReplicatorPessoaSiscop;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;
import br.com.ralronex.unico.client.domain.enums.GrauInstrucao;

import java.time.LocalDateTime;
import java.time.LocalTime;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.modelmapper.ModelMapper;
import org.modelmapper.PropertyMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorPessoaApice extends AbstractReplicator<Pessoa, Long, ApicePessoa> {

	/**
	 * The mapper is injected through the constructor, which adds a Pessoa to ApicePessoa property
	 * map to it.
	 */
	private final ModelMapper modelMapper;
	private final ReplicatorPessoaApiceAssociations replicatorAssociations;
	private final ReplicatorPessoaApiceAlteracaoRazao replicatorAssociationAlteracaoRazao;

	private final ReplicatorPessoaSiscop replicatorPessoaSiscop;

	private final UnicoProperties unicoProperties;

	@Autowired
	public ReplicatorPessoaApice(ReplicatorFacade replicatorFacade, ModelMapper modelMapper,
			ReplicatorPessoaSiscop replicatorPessoaSiscop, UnicoProperties unicoProperties) {

		// The razão helper is created directly, while the associations helper receives the facade
		// passed to this constructor.
		this.replicatorAssociationAlteracaoRazao = new ReplicatorPessoaApiceAlteracaoRazao();

		this.modelMapper = modelMapper;
		// Banco and cnae are skipped by the mapper because from sets both by hand: banco from the
		// account's agency and cnae through the facade. The map is registered on the injected
		// ModelMapper instance itself.
		this.modelMapper.addMappings(new PropertyMap<Pessoa, ApicePessoa>() {
			@Override
			protected void configure() {
				skip(source.getBanco(), destination.getBanco());
				skip(source.getCnae(), destination.getCnae());
			}
		});

		this.replicatorPessoaSiscop = replicatorPessoaSiscop;
		this.replicatorAssociations = new ReplicatorPessoaApiceAssociations(replicatorFacade);
		this.unicoProperties = unicoProperties;
	}

	@Override
	public ApicePessoa from(Pessoa unico, ApicePessoa legado) {

		// Mapping runs first so the explicit steps below overwrite anything it copied.
		modelMapper.map(unico, legado);
		// An inactive person is marked INABILITADO; otherwise the situacao copied by the mapper
		// stays.
		disablePessoa(unico, legado);

		if (unico.getDataAlteracao() != null) {
			// The legacy side keeps only the date part of the change timestamp.
			legado.setDataAlteracao(unico.getDataAlteracao().toLocalDate());
		}

		legado.setIdUnico(unico.getId());

		if (unicoProperties.getIdunico()) {
			legado.setPessoa(unico.getId());
		}

		if (unico.getEscolaridade() != null) {
			legado.setEscolaridade(unico.getEscolaridade().toPessoaEscolaridade());
		}

		// Without an RG, all four legacy RG fields are cleared so stale values do not remain. A
		// present RG without a UF clears only the issuing state.
		if (unico.getRg() != null) {
			legado.setDataEmissao(unico.getRg().getDataEmissao());
			legado.setRg(unico.getRg().getNumero());
			legado.setOrgaoEmissor(unico.getRg().getOrgaoEmissor());

			if (unico.getRg().getUf() != null) {
				legado.setEstadoEmissor(getReplicatorFacade().getApiceUF(unico.getRg().getUf().getId()));
			} else {
				legado.setEstadoEmissor(null);
			}

		} else {
			legado.setDataEmissao(null);
			legado.setRg(null);
			legado.setOrgaoEmissor(null);
			legado.setEstadoEmissor(null);
		}

		// CNAE is cleared first and set only when the unified person has one, so removing it on
		// the unified side also removes it from the legacy row.
		legado.setCnae(null);
		legado.setConsorcio(unico.getConsorcio());

		if (unico.getCnae() != null) {
			legado.setCnae(getReplicatorFacade().getApiceCnae(unico.getCnae().getId()));
		}

		// The user from the facade is stamped on every replication.
		legado.setUsuario(getReplicatorFacade().getUsuario());

		// The module comes from the request header only when headers exist. A non-numeric value is
		// stored as null through parseModulo.
		if (ContextHolder.hasHeadersValue() && ContextHolder.getHeaderValueModulo() != null) {
			legado.setModulo(parseModulo(ContextHolder.getHeaderValueModulo().getValue()));
		}

		PessoaConta conta = unico.getBanco();

		// With no account nothing is touched. An account without an agency still copies its number
		// but leaves the agency and bank codes unchanged.
		if (conta != null) {

			if (conta.getAgencia() != null) {
				legado.setAgencia(conta.getAgencia().getCodigo());
				legado.setBanco(conta.getAgencia().getBanco().getCodigo());
			}

			legado.setConta(conta.getConta());
		}

		// Flat contact fields are filled before the association helpers run.
		createContato(unico, legado);

		replicatorAssociations.createEnderecoApice(unico, legado);
		replicatorAssociations.createContatoApice(unico, legado);
		replicatorAssociations.createContaBancariaApice(unico, legado);
		replicatorAssociations.createRamosApice(unico, legado);
		replicatorAssociationAlteracaoRazao.createAlteracaoRazaoApice(unico, legado);
		replicatorAssociations.createSociosApice(unico, legado);
		replicatorAssociations.createDocumentosApice(unico, legado);

		return legado;
	}

	/**
	 * Converte o valor do header de módulo em número; valores inválidos resultam em null.
	 */
	private static Integer parseModulo(String value) {
		try {
			return Integer.valueOf(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Only ever sets INABILITADO. A null or false inativo leaves the situacao as mapped.
	 */
	private void disablePessoa(Pessoa unico, ApicePessoa legado) {
		if (BooleanUtils.isTrue(unico.getInativo())) {
			legado.setSituacao(PessoaSituacao.INABILITADO);
		}
	}

	/**
	 * With no contact, the four legacy contact fields keep their previous values.
	 */
	private void createContato(Pessoa unico, ApicePessoa legado) {
		Contato contato = unico.getContato();

		if (contato != null) {
			legado.setFoneComercial(contato.getTelefoneComercial());
			legado.setEmail(contato.getEmail());
			legado.setFoneFax(contato.getTelefoneFax());
			legado.setHomepage(contato.getHomePage());
		}
	}

	@Override
	public Pessoa to(ApicePessoa legado, Pessoa unico) {
		modelMapper.map(legado, unico);

		if (legado.getDataAlteracao() != null) {
			// The legacy date becomes a timestamp at midnight, e.g. the 3rd of a month becomes
			// 00:00 on the 3rd.
			unico.setDataAlteracao(LocalDateTime.of(legado.getDataAlteracao(), LocalTime.MIDNIGHT));
		}

		// The name passes through defaultString with MIN_LENGTH_NOME before reaching the unified
		// model.
		unico.setNome(ReplicatorFacade.defaultString(legado.getNome(), ReplicatorFacade.MIN_LENGTH_NOME));
		unico.setEscolaridade(GrauInstrucao.toGrauInstrucao(legado.getEscolaridade()));
		unico.setConsorcio(legado.getConsorcio());

		// A blank legacy RG leaves the unified RG untouched. Otherwise a new Rg replaces it, with
		// a null UF when no issuing state is set.
		if (!StringUtils.isBlank(legado.getRg())) {

			UF uf = null;

			if (legado.getEstadoEmissor() != null) {
				uf = getReplicatorFacade().createReAttachEloDomain(UF.class, legado.getEstadoEmissor().getIdUnico());
			}

			unico.setRg(new Rg().withDataEmissao(legado.getDataEmissao()).withNumero(legado.getRg())
					.withOrgaoEmissor(legado.getOrgaoEmissor()).withUf(uf));
		}

		// Argument order differs: these three helpers take (legado, unico) while the ones after
		// take (unico, legado).
		replicatorAssociations.createContaBancariaUnico(legado, unico);
		replicatorAssociations.createContatoUnico(legado, unico);
		replicatorAssociations.createEnderecoUnico(legado, unico);
		replicatorAssociations.createRamosUnico(unico, legado);
		replicatorAssociationAlteracaoRazao.createAlteracaoRazaoUnico(unico, legado);
		replicatorAssociations.createSociosUnico(unico, legado);
		replicatorAssociations.createDocumentosUnico(unico, legado);

		// These checks run after every association helper so they inspect the collections just
		// filled.
		ReplicatorFacade.checkEnderecoPrincipalIfDontHave(unico);
		ReplicatorFacade.checkContatoPrincipalIfDontHave(unico);
		ReplicatorFacade.checkContaBancariaPrincipalIfDontHave(unico);

		// Unlike the RG, a missing legacy CNAE clears the unified one.
		if (legado.getCnae() != null) {
			unico.setCnae(getReplicatorFacade().createReAttachEloDomain(Cnae.class, legado.getCnae().getIdUnico()));
		} else {
			unico.setCnae(null);
		}

		// The Siscop merge runs last, after all Apice fields have been applied to the unified
		// person.
		replicatorPessoaSiscop.mergePessoaApice(unico, legado);

		return unico;
	}
}
