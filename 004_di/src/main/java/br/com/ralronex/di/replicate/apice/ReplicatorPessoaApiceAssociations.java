/*
 * Replicates a person's child collections between the unified Pessoa and the legacy ApicePessoa,
 * with one method per collection and direction: activity branches, addresses, contacts, bank
 * accounts, partners and documents. Each public method clears the target collection and rebuilds
 * it from the source, so a call replaces the data rather than merging it. Related entities such as
 * cities, banks and other persons are looked up through the ReplicatorFacade given at
 * construction. The legacy side holds the principal address, contact or account as a separate
 * reference and numbers entries sequentially. The unified side instead flags each entry by
 * comparing it with that reference.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaBanco;
import br.com.ralronex.di.domain.PessoaContato;
import br.com.ralronex.di.domain.PessoaDocumento;
import br.com.ralronex.di.domain.PessoaEndereco;
import br.com.ralronex.di.domain.PessoaSocio;
import br.com.ralronex.di.domain.RamoAtividade;
import br.com.ralronex.di.domain.apice.ApiceArquivo;
import br.com.ralronex.di.domain.apice.ApiceBancoPessoa;
import br.com.ralronex.di.domain.apice.ApiceContatoPessoa;
import br.com.ralronex.di.domain.apice.ApiceEnderecoPessoa;
import br.com.ralronex.di.domain.apice.ApicePessoa;
import br.com.ralronex.di.domain.apice.ApicePessoaDocumentacao;
import br.com.ralronex.di.domain.apice.ApicePessoaSocio;
import br.com.ralronex.di.domain.apice.ApiceRamoAtividade;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import javax.persistence.EntityNotFoundException;

import lombok.extern.java.Log;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.springframework.security.core.context.SecurityContextHolder;

@Log
public class ReplicatorPessoaApiceAssociations {

	/**
	 * Source of every lookup of related entities in the other model. It is shared by all methods
	 * and fixed at construction.
	 */
	private final ReplicatorFacade replicatorFacade;

	public ReplicatorPessoaApiceAssociations(ReplicatorFacade replicatorFacade) {
		this.replicatorFacade = replicatorFacade;
	}

	private ReplicatorFacade getReplicatorFacade() {
		return replicatorFacade;
	}

	/**
	 * Each unified branch is swapped for the legacy branch the facade returns for the same id, so
	 * the legacy list ends with one facade-supplied entry per unified branch.
	 */
	public void createRamosApice(Pessoa unico, ApicePessoa legado) {
		legado.getRamoAtividades().clear();
		for (RamoAtividade ramoAtividade : unico.getRamoAtividades()) {
			legado.getRamoAtividades().add(getReplicatorFacade().getApiceRamoAtividade(ramoAtividade.getId()));
		}
	}

	public void createEnderecoApice(Pessoa unico, ApicePessoa legado) {
		legado.getEnderecos().clear();
		legado.setEnderecoPrincipal(null);
		List<PessoaEndereco> enderecos = unico.getEnderecos();
		// Codes restart at 1 on every call and follow list order, so three addresses get codes 1,
		// 2 and 3.
		long codigoEndereco = 1;
		for (PessoaEndereco enderecoPessoa : enderecos) {
			ApiceEnderecoPessoa endereco = new ApiceEnderecoPessoa();
			endereco.getPk().withPessoa(legado);
			endereco.getPk().setCodigo(codigoEndereco++);
			// Each optional reference starts as null and is filled only when the source has it, so
			// a missing cidade, bairro, CEP or logradouro leaves that field null.
			endereco.setBairro(null);
			endereco.setCep(null);
			endereco.setCidade(null);
			endereco.setEstado(null);
			endereco.setLogradouro(null);
			if (enderecoPessoa.getEndereco().getCidade() != null) {
				endereco.setCidade(getReplicatorFacade().getApiceCidade(enderecoPessoa.getEndereco().getCidade().getId()));
				// The state abbreviation comes from the city's UF, so estado stays null when there
				// is no city or the city has no UF.
				if (enderecoPessoa.getEndereco().getCidade().getUf() != null) {
					endereco.setEstado(enderecoPessoa.getEndereco().getCidade().getUf().getSigla());
				}
			}
			if (enderecoPessoa.getEndereco().getBairro() != null) {
				endereco.setBairro(getReplicatorFacade().getApiceBairro(enderecoPessoa.getEndereco().getBairro().getId()));
			}
			if (enderecoPessoa.getEndereco().getCep() != null) {
				// The numeric CEP is written as plain digits with no hyphen. For example, 87020000
				// gives "87020000", and a value of 1310000 gives "1310000" with no leading zero.
				endereco.setCep(Long.toString(enderecoPessoa.getEndereco().getCep()));
			}

			endereco.setComplemento(enderecoPessoa.getEndereco().getComplemento());
			if (enderecoPessoa.getEndereco().getLogradouro() != null) {
				endereco.setLogradouro(getReplicatorFacade().getApiceLogradouro(enderecoPessoa.getEndereco().getLogradouro().getId()));
			}

			endereco.setNumero(enderecoPessoa.getEndereco().getNumero());
			endereco.setTipoEndereco(enderecoPessoa.getEndereco().getTipo());

			// When several addresses are flagged principal, the last one in the list becomes
			// enderecoPrincipal. When none is flagged, it stays null as reset above.
			if (enderecoPessoa.getPrincipal()) {
				legado.setEnderecoPrincipal(endereco);
			}

			legado.getEnderecos().add(endereco);
		}
	}

	public void createContatoApice(Pessoa unico, ApicePessoa legado) {
		legado.getContatos().clear();
		legado.setContatoPrincipal(null);
		List<PessoaContato> contatos = unico.getContatos();
		// Contacts are numbered 1, 2, 3… in list order and restart at 1 on each call, like the
		// address codes.
		Long codigoContato = 1L;
		for (PessoaContato contatoPessoa : contatos) {
			ApiceContatoPessoa contato = new ApiceContatoPessoa();
			contato.getPk().setPessoa(legado);
			contato.getPk().setCodigo(codigoContato++);
			contato.setEmail(contatoPessoa.getContato().getEmail());
			contato.setNome(contatoPessoa.getContato().getNome());
			contato.setRepresentanteLegal(contatoPessoa.getContato().getRepresentanteLegal());
			contato.setHomePage(contatoPessoa.getContato().getHomePage());
			contato.setTelefoneCelular(contatoPessoa.getContato().getTelefoneCelular());
			contato.setTelefoneComercial(contatoPessoa.getContato().getTelefoneComercial());
			contato.setTelefoneFax(contatoPessoa.getContato().getTelefoneFax());
			contato.setTelefoneResidencial(contatoPessoa.getContato().getTelefoneResidencial());
			contato.setRg(contatoPessoa.getContato().getRg());
			contato.setRepresentante(contatoPessoa.getContato().getRepresentante());
			contato.setBrasileiro(contatoPessoa.getContato().getBrasileiro());
			contato.setOrgaoEmissor(contatoPessoa.getContato().getOrgaoEmissor());
			contato.setDataJuntaComercial(contatoPessoa.getContato().getDataJuntaComercial());
			contato.setCpf(contatoPessoa.getContato().getCpf());

			// The last flagged contact wins, the same rule as for addresses.
			if (contatoPessoa.getPrincipal()) {
				legado.setContatoPrincipal(contato);
			}
			legado.getContatos().add(contato);
		}
	}

	/**
	 * Legacy accounts are numbered from 1 in list order. The bank is part of the key and is set
	 * only when the unified account has an agency, so an account without an agency gets no bank in
	 * its key and no city.
	 */
	public void createContaBancariaApice(Pessoa unico, ApicePessoa legado) {
		legado.getBancos().clear();
		legado.setContaBancariaPrincipal(null);
		List<PessoaBanco> bancosPessoa = unico.getBancosPessoa();
		long codigoContaBancaria = 1;
		for (PessoaBanco bancoPessoa : bancosPessoa) {
			ApiceBancoPessoa conta = new ApiceBancoPessoa();
			conta.getPk().setPessoa(legado);
			conta.getPk().setCodigo(codigoContaBancaria++);

			if (bancoPessoa.getConta().getAgencia() != null) {
				conta.getPk().setBanco(getReplicatorFacade().getApiceBanco(bancoPessoa.getConta().getAgencia().getBanco().getId()));
				conta.setAgencia(bancoPessoa.getConta().getAgencia().getCodigo());
				if (bancoPessoa.getConta().getAgencia().getCidade() != null) {
					conta.setCidade(getReplicatorFacade().getApiceCidade(bancoPessoa.getConta().getAgencia().getCidade().getId()));
				}
			}
			conta.setConta(bancoPessoa.getConta().getConta());
			conta.setDataAbertura(bancoPessoa.getConta().getDataAbertura());
			conta.setDataEncerramento(bancoPessoa.getConta().getDataEncerramento());
			conta.setOperacao(bancoPessoa.getConta().getOperacao());
			// Here the principal flag is read from the account itself, not from the PessoaBanco
			// wrapper as with addresses and contacts.
			if (bancoPessoa.getConta().getPrincipal()) {
				legado.setContaBancariaPrincipal(conta);
			}
			legado.getBancos().add(conta);
		}
	}

	/**
	 * Each legacy branch is mapped back through its idUnico, which ReplicatorRamoAtividadeApice
	 * fills from the unified id.
	 */
	public void createRamosUnico(Pessoa unico, ApicePessoa legado) {
		unico.getRamoAtividades().clear();
		for (ApiceRamoAtividade apiceRamoAtividade : legado.getRamoAtividades()) {
			unico.getRamoAtividades()
					.add(getReplicatorFacade().createReAttachEloDomain(RamoAtividade.class, apiceRamoAtividade.getIdUnico()));
		}
	}

	/**
	 * This method takes (legado, unico), the reverse of the Apice-bound methods, so callers must
	 * watch the argument order.
	 */
	public void createContaBancariaUnico(ApicePessoa legado, Pessoa unico) {
		unico.getBancosPessoa().clear();
		List<ApiceBancoPessoa> contasBancarias = legado.getBancos();
		for (ApiceBancoPessoa apiceContasBancarias : contasBancarias) {
			// Legacy accounts with no bank, or with an agency that is null, empty or whitespace
			// only, are dropped. The unified list can therefore be shorter than the legacy one.
			if ((apiceContasBancarias.getPk().getBanco() != null) && StringUtils.isNotBlank(apiceContasBancarias.getAgencia())) {
				PessoaBanco contaBancaria = new PessoaBanco();
				Banco banco = getReplicatorFacade().createReAttachEloDomain(Banco.class,
						apiceContasBancarias.getPk().getBanco().getIdUnico());
				contaBancaria.getConta()
						.setAgencia(getReplicatorFacade().createOrUpdateAgencia(apiceContasBancarias.getAgencia(), banco,
								apiceContasBancarias.getCidade()));
				contaBancaria.getConta().setPrincipal(false);
				contaBancaria.getConta().setDataAbertura(apiceContasBancarias.getDataAbertura());
				contaBancaria.getConta().setDataEncerramento(apiceContasBancarias.getDataEncerramento());
				contaBancaria.getConta().setOperacao(apiceContasBancarias.getOperacao());
				contaBancaria.getConta().setConta(apiceContasBancarias.getConta());

				// The principal flag defaults to false and becomes true only for the entry equal
				// to the legacy principal account. With no legacy principal, every account stays
				// non-principal.
				if (legado.getContaBancariaPrincipal() != null) {
					contaBancaria.getConta().setPrincipal(legado.getContaBancariaPrincipal().equals(apiceContasBancarias));
				}

				// This runs after every field of the account has been set, including agency and
				// account number.
				contaBancaria.calculeValidaDigito();

				unico.getBancosPessoa().add(contaBancaria);
			}
		}
	}

	/**
	 * After copying the legacy contacts, one extra contact built from the person's own fields may
	 * be appended. For example, two legacy contacts plus a person-level email give three unified
	 * contacts.
	 */
	public void createContatoUnico(ApicePessoa legado, Pessoa unico) {
		unico.getContatos().clear();
		List<ApiceContatoPessoa> contatos = legado.getContatos();
		for (ApiceContatoPessoa apiceContato : contatos) {
			PessoaContato contato = new PessoaContato();
			contato.setPrincipal(false);
			// A contact with a blank name takes the legacy person's name instead.
			contato.getContato().setNome(StringUtils.defaultIfBlank(apiceContato.getNome(), legado.getNome()));
			contato.getContato().setEmail(apiceContato.getEmail());
			contato.getContato().setRepresentanteLegal(apiceContato.getRepresentanteLegal());
			contato.getContato().setHomePage(apiceContato.getHomePage());
			contato.getContato().setTelefoneCelular(apiceContato.getTelefoneCelular());
			contato.getContato().setTelefoneComercial(apiceContato.getTelefoneComercial());
			contato.getContato().setTelefoneFax(apiceContato.getTelefoneFax());
			contato.getContato().setTelefoneResidencial(apiceContato.getTelefoneResidencial());
			contato.getContato().setRg(apiceContato.getRg());
			contato.getContato().setRepresentante(apiceContato.getRepresentante());
			contato.getContato().setBrasileiro(apiceContato.getBrasileiro());
			contato.getContato().setOrgaoEmissor(apiceContato.getOrgaoEmissor());
			contato.getContato().setDataJuntaComercial(apiceContato.getDataJuntaComercial());
			contato.getContato().setCpf(apiceContato.getCpf());

			// This uses the same principal rule as the bank accounts: false unless the entry
			// equals the legacy principal contact.
			if (legado.getContatoPrincipal() != null) {
				contato.setPrincipal(legado.getContatoPrincipal().equals(apiceContato));
			}

			unico.getContatos().add(contato);
		}

		// This must run after the loop: the clear above would otherwise remove the extra contact.
		createContatoWithPessoaApice(legado, unico);
	}

	/**
	 * Adds a non-principal contact named after the person when any of email, commercial phone, fax
	 * or homepage is non-null. This contact is appended without a code, and the reverse direction
	 * will copy it to the legacy side as an ordinary contact.
	 */
	private void createContatoWithPessoaApice(ApicePessoa legado, Pessoa unico) {
		if (legado.getEmail() != null || legado.getFoneComercial() != null || legado.getFoneFax() != null
				|| legado.getHomepage() != null) {
			PessoaContato contatoPessoa = new PessoaContato();
			contatoPessoa.setPrincipal(false);
			contatoPessoa.getContato().setNome(legado.getNome());
			contatoPessoa.getContato().setEmail(legado.getEmail());
			contatoPessoa.getContato().setHomePage(legado.getHomepage());
			contatoPessoa.getContato().setTelefoneComercial(legado.getFoneComercial());
			contatoPessoa.getContato().setTelefoneFax(legado.getFoneFax());
			unico.getContatos().add(contatoPessoa);
		}
	}

	/**
	 * Addresses are rebuilt with principal false except for the one equal to the legacy
	 * enderecoPrincipal.
	 */
	public void createEnderecoUnico(ApicePessoa legado, Pessoa unico) {
		unico.getEnderecos().clear();
		List<ApiceEnderecoPessoa> enderecos = legado.getEnderecos();
		for (ApiceEnderecoPessoa apiceEndereco : enderecos) {
			PessoaEndereco endereco = new PessoaEndereco();
			endereco.setPrincipal(false);

			if (legado.getEnderecoPrincipal() != null) {
				endereco.setPrincipal(legado.getEnderecoPrincipal().equals(apiceEndereco));
			}

			endereco.getEndereco().setBairro(null);
			endereco.getEndereco().setCidade(null);
			endereco.getEndereco().setLogradouro(null);

			// Bairro, cidade and logradouro are resolved by the legacy entity's idUnico and stay
			// null when the legacy address has none.
			if (apiceEndereco.getBairro() != null) {
				endereco.getEndereco().setBairro(
						getReplicatorFacade().createReAttachEloDomain(Bairro.class, apiceEndereco.getBairro().getIdUnico()));
			}

			if (apiceEndereco.getCidade() != null) {
				endereco.getEndereco().setCidade(
						getReplicatorFacade().createReAttachEloDomain(Cidade.class, apiceEndereco.getCidade().getIdUnico()));
			}

			if (apiceEndereco.getLogradouro() != null) {
				endereco.getEndereco().setLogradouro(getReplicatorFacade().createReAttachEloDomain(Logradouro.class,
						apiceEndereco.getLogradouro().getIdUnico()));
			}

			// A null or non-numeric CEP becomes 0. Hyphens are removed first, so "87020-000" and
			// "87020000" both give 87020000.
			endereco.getEndereco().setCep(NumberUtils.toLong(StringUtils.remove(apiceEndereco.getCep(), '-'), 0));
			endereco.getEndereco().setComplemento(apiceEndereco.getComplemento());
			endereco.getEndereco().setNumero(apiceEndereco.getNumero());
			endereco.getEndereco().setTipo(apiceEndereco.getTipoEndereco());
			unico.getEnderecos().add(endereco);
		}
	}

	/**
	 * Partners whose legacy person is missing, or has no idUnico, are skipped, so only partners
	 * that can be mapped to a unified Pessoa are kept.
	 */
	public void createSociosUnico(Pessoa unico, ApicePessoa legado) {
		unico.getSocios().clear();
		for (ApicePessoaSocio apicePessoaSocio : legado.getSocios()) {
			if ((apicePessoaSocio.getPessoaSocio() != null) && (apicePessoaSocio.getPessoaSocio().getIdUnico() != null)) {
				PessoaSocio socioPessoa = new PessoaSocio();
				socioPessoa.getSocio().setSocio(getReplicatorFacade().createReAttachEloDomain(Pessoa.class,
						apicePessoaSocio.getPessoaSocio().getIdUnico()));
				socioPessoa.getSocio().setDataRegistro(apicePessoaSocio.getDataRegistro());
				socioPessoa.getSocio().setFuncao(apicePessoaSocio.getFuncao());
				socioPessoa.getSocio().setNumeroRegistro(apicePessoaSocio.getNumeroRegistro());
				socioPessoa.getSocio().setTipoRegistro(apicePessoaSocio.getTipoRegistro());
				unico.getSocios().add(socioPessoa);
			}
		}
	}

	public void createSociosApice(Pessoa unico, ApicePessoa legado) {
		legado.getSocios().clear();
		for (PessoaSocio socioPessoa : unico.getSocios()) {
			// The entry is added to the list only after all its setters succeed, so a failed
			// lookup never leaves a half-built partner behind.
			try {
				ApicePessoaSocio apicePessoaSocio = new ApicePessoaSocio();
				apicePessoaSocio.getPk().setPessoa(legado);
				apicePessoaSocio
						.setPessoaSocio(getReplicatorFacade().getApicePessoa(socioPessoa.getSocio().getSocio().getId()));
				apicePessoaSocio.setDataRegistro(socioPessoa.getSocio().getDataRegistro());
				apicePessoaSocio.setFuncao(socioPessoa.getSocio().getFuncao());
				apicePessoaSocio.setNumeroRegistro(socioPessoa.getSocio().getNumeroRegistro());
				apicePessoaSocio.setTipoRegistro(socioPessoa.getSocio().getTipoRegistro());
				legado.getSocios().add(apicePessoaSocio);
			} catch (EntityNotFoundException e) {
				log.log(Level.SEVERE, "Not found socio " + socioPessoa, e);
			}
		}
	}

	/**
	 * The unified dataAlteracao is stored as the legacy dataInclusao. createDocumentosUnico maps
	 * the same pair back.
	 */
	public void createDocumentosApice(Pessoa unico, ApicePessoa legado) {
		legado.getDocumentos().clear();

		for (PessoaDocumento documentoPessoa : unico.getDocumentos()) {
			ApicePessoaDocumentacao apiceDocumentacao = new ApicePessoaDocumentacao();
			apiceDocumentacao.setDataEmissaoDocumento(documentoPessoa.getDoc().getDataEmissao());
			// The document type starts as null and is resolved through the facade only when the
			// unified document references one.
			apiceDocumentacao.setDocumentacao(null);
			if (documentoPessoa.getDoc().getDocumento() != null) {
				apiceDocumentacao.setDocumentacao(
						getReplicatorFacade().getApiceDocumentacao(documentoPessoa.getDoc().getDocumento().getId()));
			}
			apiceDocumentacao.setDataInclusao(documentoPessoa.getDoc().getDataAlteracao());
			apiceDocumentacao.setNumeroDocumento(documentoPessoa.getDoc().getNumeroDocumento());
			apiceDocumentacao.setValidadeDocumento(documentoPessoa.getDoc().getDataValidade());

			// The file is wrapped in a new ApiceArquivo only when there is one. Otherwise the
			// legacy document has no arquivo.
			if (Objects.nonNull(documentoPessoa.getDoc().getArquivo())) {
				ApiceArquivo apiceArquivo = new ApiceArquivo();
				apiceArquivo.setArquivo(documentoPessoa.getDoc().getArquivo());
				apiceDocumentacao.setArquivo(apiceArquivo);
				
				// The uploader is recorded as the authenticated user's name when a security
				// context and authentication exist. Without them, usuario is left unset and the
				// document is still added.
				if (Objects.nonNull(SecurityContextHolder.getContext()) && Objects.nonNull(SecurityContextHolder.getContext().getAuthentication())) {
					apiceArquivo.setUsuario(SecurityContextHolder.getContext().getAuthentication().getName());
				}
			}

			legado.getDocumentos().add(apiceDocumentacao);
		}
	}

	/**
	 * This method takes (unico, legado), the same order as createDocumentosApice.
	 */
	public void createDocumentosUnico(Pessoa unico, ApicePessoa legado) {
		unico.getDocumentos().clear();
		for (ApicePessoaDocumentacao apiceDocumentacao : legado.getDocumentos()) {
			PessoaDocumento documentoPessoa = new PessoaDocumento();
			documentoPessoa.getDoc().setDataAlteracao(apiceDocumentacao.getDataInclusao());
			documentoPessoa.getDoc().setDataEmissao(apiceDocumentacao.getDataEmissaoDocumento());
			documentoPessoa.getDoc().setDataValidade(apiceDocumentacao.getValidadeDocumento());
			// The document reference is found by the legacy entry's idUnico and stays unset when
			// the legacy document has none.
			if (apiceDocumentacao.getDocumentacao() != null) {
				documentoPessoa.getDoc()
						.setDocumento(getReplicatorFacade().getDocumentoById(apiceDocumentacao.getDocumentacao().getIdUnico()));
			}
			documentoPessoa.getDoc().setNumeroDocumento(apiceDocumentacao.getNumeroDocumento());
			documentoPessoa.getDoc().setArquivo(apiceDocumentacao.getArquivo());

			unico.getDocumentos().add(documentoPessoa);
		}
	}
}
