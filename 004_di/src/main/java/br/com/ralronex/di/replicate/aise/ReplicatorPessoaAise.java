/*
 * Converts a person between the unified model (Pessoa) and the legacy AISE model (AisePessoa) in
 * both directions: `from` fills the legacy record and `to` fills the unified one. Each direction
 * starts with a ModelMapper bulk copy and then overrides dates, ids and RG data by hand. It then
 * rebuilds the child collections (addresses, contacts, bank accounts, RH data, documents and
 * image) by clearing the target list and recreating one entry per source entry. Related entities
 * on the other side are resolved through the facade returned by getReplicatorFacade. The idunico
 * property decides whether the legacy person key is the unified id.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.di.config.UnicoProperties;
import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaBanco;
import br.com.ralronex.di.domain.PessoaContato;
import br.com.ralronex.di.domain.PessoaEndereco;
import br.com.ralronex.di.domain.PessoaRH;
import br.com.ralronex.di.domain.Rg;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.aise.AiseBancoPessoa;
import br.com.ralronex.di.domain.aise.AiseContatoPessoa;
import br.com.ralronex.di.domain.aise.AiseEnderecoPessoa;
import br.com.ralronex.di.domain.aise.AisePessoa;
import br.com.ralronex.di.domain.aise.AisePessoaRH;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateAise;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;
import br.com.ralronex.di.repository.Agencias;
import br.com.ralronex.di.utils.EloNumberUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorPessoaAise extends AbstractReplicator<Pessoa, Long, AisePessoa>
		implements ReplicateAise {

	private final ModelMapper modelMapper;
	private final Agencias agencias;
	private final UnicoProperties unicoProperties;
	/**
	 * Built here rather than injected, and shared by every `from` and `to` call on this component.
	 */
	private final ReplicatorPessoaAiseImagem replicatorPessoaAiseImagem = new ReplicatorPessoaAiseImagem();


	@Autowired
	public ReplicatorPessoaAise(ModelMapper modelMapper, Agencias agencias, UnicoProperties unicoProperties) {
		this.modelMapper = modelMapper;
		this.agencias = agencias;
		this.unicoProperties = unicoProperties;
	}

	@Override
	public AisePessoa from(Pessoa unico, AisePessoa legado) {
		// The bulk copy runs first so that every explicit assignment below overrides whatever
		// ModelMapper matched by name.
		modelMapper.map(unico, legado);
		if (unico.getDataAlteracao() != null) {
			// The legacy side keeps only the date, so the time of day is dropped. When the unified
			// timestamp is null, the value left by the mapper stays.
			legado.setDataAlteracao(unico.getDataAlteracao().toLocalDate());
		}
		legado.setDataInclusao(unico.getDataCadastro());
		legado.setIdUnico(unico.getId());
		// With the flag on, the legacy key equals the unified id, and `to` reads it back the same
		// way.
		if (unicoProperties.getIdunico()){
			legado.setPessoa(unico.getId());
		}
		// All four RG fields are cleared when the unified person has no RG, so a removed RG does
		// not linger in the legacy record.
		if (unico.getRg() != null) {
			legado.setDataEmissao(unico.getRg().getDataEmissao());
			legado.setRg(unico.getRg().getNumero());
			legado.setOrgaoEmissor(unico.getRg().getOrgaoEmissor());
			if (unico.getRg().getUf() != null) {
				legado.setEstadoEmissor(getReplicatorFacade().getAiseUF(unico.getRg().getUf().getId()));
			} else {
				legado.setEstadoEmissor(null);
			}
		} else {
			legado.setOrgaoEmissor(null);
			legado.setDataEmissao(null);
			legado.setRg(null);
			legado.setEstadoEmissor(null);
		}
		legado.setIdTcePR(EloNumberUtils.toString(unico.getIdTcePR()));
		legado.setFornecedorSiscop(unico.getCodigoSiscop());
		// The inclusion user is overwritten with the facade's current user on every replication,
		// not only on the first insert.
		legado.setUsuarioInclusao(getReplicatorFacade().getUsuario());
		// The active form is only recorded inside a request that carries headers. Otherwise the
		// legacy record keeps its previous value.
		if (ContextHolder.hasHeadersValue()) {
			legado.setActiveFormOrigem(ContextHolder.getHeaderActiveView());
		}
		// The child collections are built after the scalar fields. Each builder clears its legacy
		// list first, so calling `from` again on the same record does not duplicate entries.
		createAiseEndereco(unico, legado);
		createAiseContato(unico, legado);
		createAiseContaBancaria(unico, legado);
		createAisePessoaRH(unico, legado);
		getReplicatorDocumentos().createAiseDocumentos(unico, legado);
		replicatorPessoaAiseImagem.createLegadoImagem(legado, unico);
		return legado;
	}

	/**
	 * A new helper is created per call, bound to whatever facade is current at that moment.
	 */
	private ReplicatorPessoaAiseDocumentos getReplicatorDocumentos(){
		return new ReplicatorPessoaAiseDocumentos(getReplicatorFacade());
	}

	/**
	 * When no RH-related field is set, the existing legacy RH record is left as it is rather than
	 * removed. When one is set, an existing record is reused so that it keeps its identity.
	 */
	private void createAisePessoaRH(Pessoa unico, AisePessoa legado) {
		if (hasToCreatePessoaRH(unico)) {
			AisePessoaRH pessoaRH = legado.getPessoaRH();
			if (pessoaRH == null) {
				pessoaRH = AisePessoaRH.of(legado);
				legado.setPessoaRH(pessoaRH);
			}
			pessoaRH.setPis(unico.getPis());
			pessoaRH.setGrauinstrucao(unico.getEscolaridade());
			pessoaRH.setDataNascimento(unico.getDataNascimento());
			// Number, birth city and title city are reset before being set, so a value removed on
			// the unified side is also removed here.
			pessoaRH.setRegistroGeral(null);
			if (unico.getRg() != null) {
				pessoaRH.setRegistroGeral(unico.getRg().getNumero());
			}
			pessoaRH.setCidadenascimento(null);
			pessoaRH.setCidadetitulo(null);
			if (unico.getRh() != null) {
				if (unico.getRh().getCidadeNascimento() != null) {
					pessoaRH.setCidadenascimento(getReplicatorFacade().getAiseCidade(unico.getRh()
							.getCidadeNascimento().getId()));
				}
				if (unico.getRh().getCidadeTitulo() != null) {
					pessoaRH.setCidadetitulo(getReplicatorFacade().getAiseCidade(unico.getRh().getCidadeTitulo().getId()));
				}
				// This is reached only when the unified RH object exists. Otherwise the previous
				// common data on the legacy record is not touched.
				pessoaRH.setPessoaRHComum(unico.getRh().getComum());
			}
		}
	}

	/**
	 * True if any one of the five fields is set. For example, a person with only a PIS still gets
	 * an RH record.
	 */
	private boolean hasToCreatePessoaRH(Pessoa unico) {
		return unico.getEscolaridade() != null || unico.getDataNascimento() != null || unico.getRg() != null
				|| unico.getRh() != null || unico.getPis() != null;
	}

	private void createAiseContaBancaria(Pessoa unico, AisePessoa legado) {
		// The principal account is reset together with the list, so a principal flag removed on
		// the unified side is removed here too.
		legado.getBancos().clear();
		legado.setContaBancariaPrincipal(null);
		List<PessoaBanco> contasBancarias = unico.getBancosPessoa();
		// Codes restart at 1 on every call and follow list order: three unified accounts become
		// codes 1, 2 and 3. Codes from an earlier replication are not kept.
		Long codigoContaBancaria = 1L;
		for (PessoaBanco contasBancariasPessoa : contasBancarias) {
			AiseBancoPessoa contaBancariaPessoa = new AiseBancoPessoa();
			contaBancariaPessoa.getPk().setPessoa(legado);
			contaBancariaPessoa.getPk().setCodigo(codigoContaBancaria++);
			contaBancariaPessoa.setAgencia(null);
			// The agency is nulled first and only looked up when present, so an account without an
			// agency ends up with none instead of a stale one.
			if (contasBancariasPessoa.getConta().getAgencia() != null) {
				contaBancariaPessoa
						.setAgencia(getReplicatorFacade().getAiseAgencia(contasBancariasPessoa.getConta().getAgencia().getId()));
			}
			contaBancariaPessoa.setConta(contasBancariasPessoa.getConta().getConta());
			contaBancariaPessoa.setOrdemBancaria(contasBancariasPessoa.getConta().getOrdemBancaria());
			contaBancariaPessoa.setTipoConta(contasBancariasPessoa.getConta().getTipoConta());
			contaBancariaPessoa.setIdUnico(contasBancariasPessoa.getId());
			// If several accounts are flagged principal, the last one in the list wins.
			if (contasBancariasPessoa.getConta().getPrincipal()) {
				legado.setContaBancariaPrincipal(contaBancariaPessoa);
			}
			legado.getBancos().add(contaBancariaPessoa);
		}
	}

	private void createAiseContato(Pessoa unico, AisePessoa legado) {
		// This follows the same clear-and-renumber pattern as bank accounts. Contact codes start
		// at 1 in list order.
		legado.getContatos().clear();
		legado.setContatoPrincipal(null);
		List<PessoaContato> contatos = unico.getContatos();
		Long codigoContato = 1L;
		for (PessoaContato contatoPessoa : contatos) {
			AiseContatoPessoa contato = new AiseContatoPessoa();
			contato.getPk().setPessoa(legado);
			contato.getPk().setCodigo(codigoContato++);
			contato.setEmail(contatoPessoa.getContato().getEmail());
			contato.setNome(contatoPessoa.getContato().getNome());
			contato.setRepresentanteLegal(contatoPessoa.getContato().getRepresentanteLegal());
			contato.setHomepage(contatoPessoa.getContato().getHomePage());
			contato.setTelefonecelular(contatoPessoa.getContato().getTelefoneCelular());
			contato.setTelefonecomercial(contatoPessoa.getContato().getTelefoneComercial());
			contato.setTelefonefax(contatoPessoa.getContato().getTelefoneFax());
			contato.setTelefoneresidencial(contatoPessoa.getContato().getTelefoneResidencial());
			// If more than one contact is principal, the last one processed becomes the legacy
			// principal.
			if (contatoPessoa.getPrincipal()) {
				legado.setContatoPrincipal(contato);
			}
			contato.setIdUnico(contatoPessoa.getId());
			legado.getContatos().add(contato);
		}
	}

	private void createAiseEndereco(Pessoa unico, AisePessoa legado) {
		legado.getEnderecos().clear();
		legado.setEnderecoPrincipal(null);
		List<PessoaEndereco> enderecos = unico.getEnderecos();
		// Address codes are likewise renumbered from 1 on every replication.
		long codigoEndereco = 1L;
		for (PessoaEndereco enderecoPessoa : enderecos) {
			AiseEnderecoPessoa endereco = new AiseEnderecoPessoa();
			endereco.getPk().setPessoa(legado);
			endereco.getPk().setCodigo(codigoEndereco++);
			endereco.setCep(enderecoPessoa.getEndereco().getCep());
			endereco.setComplemento(enderecoPessoa.getEndereco().getComplemento());
			// The change date is always today, not the unified address's own date.
			endereco.setDataAlteracao(LocalDate.now());
			endereco.setDomicilioFiscalEstabelecido("S");
			endereco.setNumero(enderecoPessoa.getEndereco().getNumero());
			endereco.setTipoEndereco(enderecoPessoa.getEndereco().getTipo());
			// The lookups are reset before the conditional sets below, so any missing reference
			// ends up null.
			endereco.setBairro(null);
			endereco.setCidade(null);
			endereco.setLogradouro(null);
			endereco.setUnidadeFederacao(null);
			if (enderecoPessoa.getEndereco().getBairro() != null) {
				endereco.setBairro(getReplicatorFacade().getAiseBairro(enderecoPessoa.getEndereco().getBairro().getId()));
			}
			if (enderecoPessoa.getEndereco().getCidade() != null) {
				endereco.setCidade(getReplicatorFacade().getAiseCidade(enderecoPessoa.getEndereco().getCidade().getId()));
				// The legacy state comes from the city's UF, so an address with no city also gets
				// no state.
				if (enderecoPessoa.getEndereco().getCidade().getUf() != null) {
					endereco.setUnidadeFederacao(getReplicatorFacade()
							.getAiseUF(enderecoPessoa.getEndereco().getCidade().getUf().getId()));
				}
			}
			if (enderecoPessoa.getEndereco().getLogradouro() != null) {
				endereco.setLogradouro(getReplicatorFacade()
						.getAiseLogradouro(enderecoPessoa.getEndereco().getLogradouro().getId()));
			}

			// If several addresses are principal, the last one in the list wins.
			if (enderecoPessoa.getPrincipal()) {
				legado.setEnderecoPrincipal(endereco);
			}
			endereco.setIdUnico(enderecoPessoa.getId());
			legado.getEnderecos().add(endereco);
		}
	}

	@Override
	public Pessoa to(AisePessoa legado, Pessoa unico) {
		// Same order as in `from`: the bulk mapping comes first, and the explicit sets below take
		// precedence.
		modelMapper.map(legado, unico);
		if (unicoProperties.getIdunico()){
			unico.setId(legado.getPessoa());
		}
		if (legado.getDataAlteracao()!=null) {
			// A legacy date becomes that date at 00:00 on the unified side.
			unico.setDataAlteracao(LocalDateTime.of(legado.getDataAlteracao(), LocalTime.MIDNIGHT));
		}
		unico.setDataCadastro(legado.getDataInclusao());
		unico.setNome(ReplicatorFacade.defaultString(legado.getNome(), ReplicatorFacade.MIN_LENGTH_NOME));
		unico.setNomeSocial(legado.getNomeSocial());
		// An RG is only built when the legacy number has text. With a blank number this method
		// leaves the unified RG as the mapper left it, rather than clearing it.
		if (!StringUtils.isBlank(legado.getRg())) {
			UF uf = null;
			if (legado.getEstadoEmissor() != null) {
				// The UF is re-attached by the legacy state's unified id. A legacy RG with no
				// issuing state gets a null UF.
				uf = getReplicatorFacade().createReAttachEloDomain(UF.class, legado.getEstadoEmissor().getIdUnico());
			}
			unico.setRg(new Rg().withDataEmissao(legado.getDataEmissao()).withNumero(legado.getRg())
					.withOrgaoEmissor(legado.getOrgaoEmissor()).withUf(uf));
		}
		createUnicoEndereco(legado, unico);
		createUnicoContato(legado, unico);
		createUnicoContaBancaria(legado, unico);
		createUnicoPessoaRH(legado, unico);
		getReplicatorDocumentos().createDocumentosUnico(unico, legado);
		replicatorPessoaAiseImagem.createUnicoImagem(legado, unico);
		// These facade checks run last so they see the address, contact and account lists just
		// rebuilt above.
		ReplicatorFacade.checkEnderecoPrincipalIfDontHave(unico);
		ReplicatorFacade.checkContatoPrincipalIfDontHave(unico);
		ReplicatorFacade.checkContaBancariaPrincipalIfDontHave(unico);
		return unico;
	}

	private void createUnicoPessoaRH(AisePessoa legado, Pessoa unico) {
		// RH is reset first, so a legacy person without RH data ends with no unified RH.
		unico.setRh(null);
		// The birth date comes from the legacy person, but is overwritten below by the RH record's
		// date when one exists.
		unico.setDataNascimento(legado.getDataNascimento());
		if (legado.getPessoaRH() != null) {
			unico.setDataNascimento(legado.getPessoaRH().getDataNascimento());
			unico.setPis(legado.getPessoaRH().getPis());
			unico.setRh(new PessoaRH());
			unico.setEscolaridade(legado.getPessoaRH().getGrauinstrucao());
			// Having a legacy RH record marks the unified person as pessoal.
			unico.setPessoal(true);
			if (legado.getPessoaRH().getCidadenascimento() != null) {
				unico.getRh().setCidadeNascimento(getReplicatorFacade().createReAttachEloDomain(Cidade.class,
						legado.getPessoaRH().getCidadenascimento().getIdUnico()));
			}
			if (legado.getPessoaRH().getCidadetitulo() != null) {
				unico.getRh().setCidadeTitulo(getReplicatorFacade().createReAttachEloDomain(Cidade.class,
						legado.getPessoaRH().getCidadetitulo().getIdUnico()));
			}
			if (!Objects.isNull(legado.getPessoaRH().getPessoaRHComum())) {
				// This writes into the common object of the fresh PessoaRH, so that object must
				// already exist after construction.
				unico.getRh().getComum().copyPropertiesFrom(legado.getPessoaRH().getPessoaRHComum());
			}
		}
	}

	private void createUnicoContaBancaria(AisePessoa legado, Pessoa unico) {
		// The account list is rebuilt from scratch. Legacy accounts carry no unified id back, so
		// new PessoaBanco objects are created each time.
		unico.getBancosPessoa().clear();
		List<AiseBancoPessoa> bancos = legado.getBancos();
		for (AiseBancoPessoa contaBancaria : bancos) {
			PessoaBanco unicoContaBancaria = new PessoaBanco();
			if (contaBancaria.getAgencia() != null) {
				// The agency is loaded from the Agencias repository by its unified id, then given
				// a re-attached bank taken from the legacy agency key's bank.
				unicoContaBancaria.getConta().setAgencia(agencias.findOne(contaBancaria.getAgencia().getIdUnico()));
				unicoContaBancaria.getConta().getAgencia().setBanco(getReplicatorFacade().createReAttachEloDomain(Banco.class,
						contaBancaria.getAgencia().getPk().getBanco().getIdUnico()));
			}
			unicoContaBancaria.getConta().setConta(contaBancaria.getConta());
			unicoContaBancaria.getConta().setOrdemBancaria(contaBancaria.getOrdemBancaria());
			unicoContaBancaria.getConta().setTipoConta(contaBancaria.getTipoConta());
			// With no legacy principal account, the principal flag keeps whatever default a new
			// PessoaBanco has.
			if (legado.getContaBancariaPrincipal() != null) {
				unicoContaBancaria.getConta().setPrincipal(legado.getContaBancariaPrincipal().equals(contaBancaria));
			}
			// This is called only after the agency, account, bank order and type have been copied
			// onto the account.
			unicoContaBancaria.calculeValidaDigito();
			unico.getBancosPessoa().add(unicoContaBancaria);
		}
	}

	private void createUnicoEndereco(AisePessoa legado, Pessoa unico) {
		unico.getEnderecos().clear();
		List<AiseEnderecoPessoa> enderecos = legado.getEnderecos();
		for (AiseEnderecoPessoa enderecoPessoa : enderecos) {
			PessoaEndereco unicoEndereco = new PessoaEndereco();
			unicoEndereco.getEndereco().setCep(enderecoPessoa.getCep());
			unicoEndereco.getEndereco().setComplemento(enderecoPessoa.getComplemento());
			unicoEndereco.getEndereco().setNumero(enderecoPessoa.getNumero());
			unicoEndereco.getEndereco().setTipo(enderecoPessoa.getTipoEndereco());
			// Addresses start as non-principal, and only the one equal to the legacy principal
			// address is flagged.
			unicoEndereco.setPrincipal(false);
			if (legado.getEnderecoPrincipal() != null) {
				unicoEndereco.setPrincipal(legado.getEnderecoPrincipal().equals(enderecoPessoa));
			}
			unicoEndereco.getEndereco().setLogradouro(null);
			// A missing legacy city is replaced by the facade's invalid-city record, so every
			// unified address has a city.
			if (enderecoPessoa.getCidade() == null) {
				unicoEndereco.getEndereco().setCidade(getReplicatorFacade().createOrGetCidadeInvalida());
			} else {
				unicoEndereco.getEndereco().setCidade(
						getReplicatorFacade().createReAttachEloDomain(Cidade.class, enderecoPessoa.getCidade().getIdUnico()));
			}
			// The placeholder neighbourhood and street are created under the city resolved above,
			// so the city must be set before them.
			if (enderecoPessoa.getBairro() == null) {
				unicoEndereco.getEndereco().setBairro(
						getReplicatorFacade().createOrGetBairroInvalido(Bairro.BAIRRO_INVALIDO.getDescricao(), unicoEndereco
								.getEndereco().getCidade()));
			} else {
				unicoEndereco.getEndereco().setBairro(
						getReplicatorFacade().createReAttachEloDomain(Bairro.class, enderecoPessoa.getBairro().getIdUnico()));
			}
			if (enderecoPessoa.getLogradouro() == null) {
				unicoEndereco.getEndereco().setLogradouro(
						getReplicatorFacade().createOrGetLogradouroInvalido(Logradouro.LOGRADOURO_INVALIDO.getDescricao(),
								unicoEndereco.getEndereco().getCidade()));
			} else {
				unicoEndereco.getEndereco().setLogradouro(
						getReplicatorFacade().createReAttachEloDomain(Logradouro.class, enderecoPessoa.getLogradouro()
								.getIdUnico()));
			}
			unico.getEnderecos().add(unicoEndereco);
		}
	}

	/**
	 * Contacts are rebuilt from scratch in legacy list order, with the principal chosen by
	 * equality to the legacy principal contact.
	 */
	private void createUnicoContato(AisePessoa legado, Pessoa unico) {
		unico.getContatos().clear();
		List<AiseContatoPessoa> contatos = legado.getContatos();
		for (AiseContatoPessoa contatoPessoa : contatos) {
			PessoaContato unicoContato = new PessoaContato();
			unicoContato.getContato().setNome(contatoPessoa.getNome());
			unicoContato.getContato().setEmail(contatoPessoa.getEmail());
			unicoContato.getContato().setHomePage(contatoPessoa.getHomepage());
			// A null legacy representative leaves the default of the new contact in place instead
			// of overwriting it with null.
			if (contatoPessoa.getRepresentanteLegal() != null) {
				unicoContato.getContato().setRepresentanteLegal(contatoPessoa.getRepresentanteLegal());
			}
			unicoContato.getContato().setTelefoneCelular(contatoPessoa.getTelefonecelular());
			unicoContato.getContato().setTelefoneComercial(contatoPessoa.getTelefonecomercial());
			unicoContato.getContato().setTelefoneFax(contatoPessoa.getTelefonefax());
			unicoContato.getContato().setTelefoneResidencial(contatoPessoa.getTelefoneresidencial());
			unicoContato.setPrincipal(false);
			if (legado.getContatoPrincipal() != null) {
				unicoContato.setPrincipal(legado.getContatoPrincipal().equals(contatoPessoa));
			}
			unico.getContatos().add(unicoContato);
		}
	}

}
