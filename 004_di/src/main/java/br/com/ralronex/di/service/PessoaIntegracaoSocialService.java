package br.com.ralronex.di.service;

import br.com.ralronex.core.enumerable.common.EnderecoTipo;
import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.di.domain.Agencia;
import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaBanco;
import br.com.ralronex.di.domain.PessoaContato;
import br.com.ralronex.di.domain.PessoaEndereco;
import br.com.ralronex.di.domain.PessoaRH;
import br.com.ralronex.di.domain.TipoConta;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.dto.PessoaIntegracaoSocialDTO;
import br.com.ralronex.unico.client.domain.enums.PessoaTipoEmpresa;
import br.com.ralronex.unico.client.dto.PessoaDTO;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@RequiredArgsConstructor
public class PessoaIntegracaoSocialService {
	private final UnidadeFederacaoService unidadeFederacaoService;
	private final CidadeService cidadeService;
	private final LogradouroService logradouroService;
	private final PessoaService pessoaService;
	private final BairroService bairroService;
	private final BancoService bancoService;
	private final AgenciaService agenciaService;
	private final CnaeService cnaeService;

	/**
	 * This overrides the class-level read-only transaction, so every city, logradouro, bairro,
	 * bank, agency and person saved here shares one transaction.
	 */
	@Transactional
	public List<PessoaDTO> saveAll(List<PessoaIntegracaoSocialDTO> pessoas) {
		//Transformo as propriedades recebidas em chaves, agrupando as pesquisas repetidas
		Map<CidadeKey, CidadeKey> cidades = pessoas.stream().map(CidadeKey::of).collect(Collectors.toMap(Function.identity(), Function.identity(), (a, b) -> a));
		// Each map points a key to its first instance ((a, b) -> a). get returns that instance,
		// which saveCidade later fills with an id, so logradouro and bairro keys must hold it for
		// the city id to reach them.
		Map<LogradouroKey, LogradouroKey> logradouro = pessoas.stream().map(p -> {
			CidadeKey cidade = CidadeKey.of(p);
			return LogradouroKey.of(p, cidades.get(cidade));
		}).collect(Collectors.toMap(Function.identity(), Function.identity(), (a, b) -> a));
		Map<BairroKey, BairroKey> bairro = pessoas.stream().map(p -> {
			CidadeKey cidade = CidadeKey.of(p);
			// This is a lookup-only key with a fresh CidadeKey. It still finds the stored entry
			// because equality ignores id.
			LogradouroKey logradouroKey = LogradouroKey.of(p, cidade);
			return BairroKey.of(p, cidades.get(cidade), logradouro.get(logradouroKey));
		}).collect(Collectors.toMap(Function.identity(), Function.identity(), (a, b) -> a));
		// Order matters: cities get ids first, then logradouros and bairros read
		// key.getCidade().getId() from the same shared instances. Keys without enough data come
		// back null and are dropped. toMap has no merge function here; keys stay unique because
		// they come from a keySet and each save returns its own argument.
		Map<CidadeKey, CidadeKey> cidadesSalvas = cidades.keySet().stream().map(this::saveCidade).filter(Objects::nonNull)
			.collect(Collectors.toMap(Function.identity(), Function.identity()));
		Map<LogradouroKey, LogradouroKey> logradourosSalvos = logradouro.keySet().stream().map(this::saveLogradouro).filter(Objects::nonNull)
			.collect(Collectors.toMap(Function.identity(), Function.identity()));
		Map<BairroKey, BairroKey> bairros = bairro.keySet().stream().map(this::saveBairro).filter(Objects::nonNull)
			.collect(Collectors.toMap(Function.identity(), Function.identity()));
		// Fresh keys find the saved instances because ids are not part of equality. A key dropped
		// earlier gives null, and that person gets no new address.
		return pessoas.stream().map(dto -> {
			CidadeKey cidadeKey = CidadeKey.of(dto);
			LogradouroKey logradouroKey = LogradouroKey.of(dto, cidadeKey);
			BairroKey bairroKey = BairroKey.of(dto, cidadeKey, logradouroKey);
			return persistPessoa(dto, cidadesSalvas.get(cidadeKey), logradourosSalvos.get(logradouroKey), bairros.get(bairroKey));
		}).toList();
	}

	@Transactional
	public PessoaDTO save(PessoaIntegracaoSocialDTO dto) {
		CidadeKey codigoCidade = saveCidade(CidadeKey.of(dto));
		LogradouroKey codigoLogradouro = saveLogradouro(LogradouroKey.of(dto, codigoCidade));
		BairroKey codigobairro = saveBairro(BairroKey.of(dto, codigoCidade, codigoLogradouro));
		return persistPessoa(dto, codigoCidade, codigoLogradouro, codigobairro);
	}

	/**
	 * The person is matched by cnpjCpf. nome, dataNascimento and the company text fields are
	 * overwritten even when the DTO sends null, while tipoPessoa falls back to FISICA.
	 */
	private PessoaDTO persistPessoa(PessoaIntegracaoSocialDTO dto, CidadeKey codigoCidade, LogradouroKey codigoLogradouro, BairroKey codigobairro) {
		Pessoa pessoa = pessoaService.findByCnpjCpf(dto.getCnpjCpf()).orElseGet(Pessoa::new);
		pessoa.setCnpjCpf(dto.getCnpjCpf());
		pessoa.setNome(dto.getNome());
		pessoa.setDataNascimento(dto.getDataNascimento());
		pessoa.setTipoPessoa(ObjectUtils.defaultIfNull(dto.getTipoPessoa(), TipoPessoa.FISICA));
		applyDadosEmpresa(pessoa, dto);
		applyRh(pessoa, dto);
		applyContatoPrincipal(pessoa, dto);
		applyContatoResponsavel(pessoa, dto);
		applyEndereco(pessoa, dto, codigoCidade, codigoLogradouro, codigobairro);
		// saveBanco runs first because the agency is found and created under its id. Without
		// codigoBanco there is no agency and no new account.
		applyBanco(pessoa, dto, saveAgencia(dto, saveBanco(dto)));
		return pessoaService.saveSkippingValidation(pessoa, null).convertToEvent();
	}

	private void applyDadosEmpresa(Pessoa pessoa, PessoaIntegracaoSocialDTO dto) {
		pessoa.setNomeFantasia(dto.getNomeFantasia());
		pessoa.setObjetoSocial(dto.getObjetoSocial());
		pessoa.setDataAberturaCnpj(dto.getDataAberturaCnpj());
		pessoa.setNire(dto.getNire());
		// A null value stays null; any other value is stored as a double.
		pessoa.setCapitalsocial(dto.getCapitalsocial() != null ? dto.getCapitalsocial().doubleValue() : null);
		// tipoEmpresa and cnae change only when sent. An unknown cnae code leaves the current one
		// in place.
		if (Objects.nonNull(dto.getTipoEmpresa()))
			pessoa.setTipoEmpresa(PessoaTipoEmpresa.fromValue(dto.getTipoEmpresa()));
		if (Objects.nonNull(dto.getCnae()))
			cnaeService.findByCodigo(dto.getCnae()).ifPresent(pessoa::setCnae);
	}

	/**
	 * Sending any one of the ten fields replaces the whole PessoaRH with a new one, so RH fields
	 * not sent become null. With none sent, escolaridade and nomeSocial also keep their current
	 * values.
	 */
	private void applyRh(Pessoa pessoa, PessoaIntegracaoSocialDTO dto) {
		//Só cria a entidade do rh se algum dos dados foi enviado
		if (ObjectUtils.anyNotNull(dto.getEscolaridade(), dto.getNomeSocial(), dto.getSexo(), dto.getCor(), dto.getEstadoCivil(), 
				dto.getNacionalidade(), dto.getDeficiente(), dto.getDataObito(), dto.getNomeMae(), dto.getNomePai())) {
			PessoaRH pessoaRH = new PessoaRH();
			pessoa.setEscolaridade(dto.getEscolaridade());
			pessoa.setNomeSocial(dto.getNomeSocial());
			pessoaRH.getComum().setSexo(dto.getSexo());
			pessoaRH.getComum().setCor(dto.getCor());
			pessoaRH.getComum().setEstadoCivil(dto.getEstadoCivil());
			pessoaRH.getComum().setNacionalidade(dto.getNacionalidade());
			pessoaRH.getComum().setDeficiente(dto.getDeficiente());
			pessoaRH.getComum().setDataObito(dto.getDataObito());
			pessoaRH.getComum().setNomeMae(dto.getNomeMae());
			pessoaRH.getComum().setNomePai(dto.getNomePai());
			pessoa.setRh(pessoaRH);
		}
	}

	private void applyContatoPrincipal(Pessoa pessoa, PessoaIntegracaoSocialDTO dto) {
		//A unica chave que posso usar é cada valor enviado: se nenhum contato da pessoa tiver os mesmos valores, é criado
		//Pessoa juridica nao recebe o contato principal
		boolean naoPossuiContato = pessoa.getContatos().stream().noneMatch(contatoPessoa ->
		Objects.equals(contatoPessoa.getContato().getTelefoneCelular(), dto.getTelefoneCelular()) &&
		Objects.equals(contatoPessoa.getContato().getTelefoneResidencial(), dto.getTelefoneResidencial()) &&
		Objects.equals(contatoPessoa.getContato().getNome(), dto.getNome()));
		// Matching treats null as equal to null, and a null tipoPessoa in the DTO counts as not
		// JURIDICA. Existing contacts are never edited or removed.
		if (naoPossuiContato && !TipoPessoa.JURIDICA.equals(dto.getTipoPessoa())) {
			PessoaContato pessoaContato = new PessoaContato();
			pessoaContato.setPrincipal(Boolean.TRUE);
			pessoaContato.getContato().setNome(dto.getNome());
			pessoaContato.getContato().setTelefoneCelular(dto.getTelefoneCelular());
			pessoaContato.getContato().setTelefoneResidencial(dto.getTelefoneResidencial());
			// The contact's cpf gets the person's cnpjCpf.
			pessoaContato.getContato().setCpf(dto.getCnpjCpf());
			pessoa.getContatos().add(pessoaContato);
		}
	}

	private void applyContatoResponsavel(Pessoa pessoa, PessoaIntegracaoSocialDTO dto) {
		//A unica chave que posso usar é cada valor enviado: se nenhum contato da pessoa tiver os mesmos valores, é criado
		boolean naoPossuiContatoResponsavel = pessoa.getContatos().stream().noneMatch(contatoPessoa ->
		Objects.equals(contatoPessoa.getContato().getNome(), dto.getContatoNome()) &&
		Objects.equals(contatoPessoa.getContato().getTelefoneCelular(), dto.getContatoTelefoneCelular()) &&
		Objects.equals(contatoPessoa.getContato().getEmail(), dto.getContatoEmail()) &&
		Objects.equals(contatoPessoa.getContato().getCpf(), dto.getContatoCpf()));
		// At least one responsible field must be sent. Any existing contact, principal included,
		// with the same four values blocks creation.
		if (naoPossuiContatoResponsavel && ObjectUtils.anyNotNull(dto.getContatoNome(), dto.getContatoTelefoneCelular(), dto.getContatoEmail(), dto.getContatoCpf())) {
			PessoaContato contatoResponsavel = new PessoaContato();
			contatoResponsavel.setPrincipal(Boolean.FALSE);
			contatoResponsavel.getContato().setNome(dto.getContatoNome());
			contatoResponsavel.getContato().setTelefoneCelular(dto.getContatoTelefoneCelular());
			contatoResponsavel.getContato().setEmail(dto.getContatoEmail());
			contatoResponsavel.getContato().setCpf(dto.getContatoCpf());
			pessoa.getContatos().add(contatoResponsavel);
		}
	}

	private void applyEndereco(Pessoa pessoa, PessoaIntegracaoSocialDTO dto, CidadeKey codigoCidade, LogradouroKey codigoLogradouro, BairroKey codigobairro) {
		//A unica chave que posso usar é cada valor enviado: se nenhum endereco da pessoa tiver os mesmos valores, é criado

		//Nao é obrigatorio ter endereco
		boolean naoPossuiEndereco = Objects.nonNull(codigoLogradouro) && pessoa.getEnderecos().stream().noneMatch(enderecoPessoa ->
			Objects.equals(enderecoPessoa.getEndereco().getNumero(), dto.getNumero()) &&
			Objects.equals(enderecoPessoa.getEndereco().getComplemento(), dto.getComplemento()) &&
			Objects.equals(enderecoPessoa.getEndereco().getCidade().getId(), codigoCidade.getId()) &&
			Objects.equals(enderecoPessoa.getEndereco().getLogradouro().getId(), codigoLogradouro.getId()) &&
			Objects.equals(enderecoPessoa.getEndereco().getBairro().getId(), codigobairro.getId()));
		if (naoPossuiEndereco && Objects.nonNull(codigoLogradouro)) {
			PessoaEndereco pessoaEndereco = new PessoaEndereco();
			pessoaEndereco.setPrincipal(Boolean.TRUE);
			pessoaEndereco.getEndereco().setCep(dto.getCep());
			pessoaEndereco.getEndereco().setNumero(dto.getNumero());
			pessoaEndereco.getEndereco().setComplemento(dto.getComplemento());
			pessoaEndereco.getEndereco().setCidade(new Cidade().withId(codigoCidade.getId()));
			pessoaEndereco.getEndereco().setLogradouro(new Logradouro().withId(codigoLogradouro.getId()));
			pessoaEndereco.getEndereco().setBairro(new Bairro().withId(codigobairro.getId()));
			pessoaEndereco.getEndereco().setTipo(EnderecoTipo.RESIDENCIAL);
			pessoa.getEnderecos().add(pessoaEndereco);
		}
	}

	/**
	 * Accounts are matched only by conta number, whatever the agency. A new account is added only
	 * when an agency id was resolved.
	 */
	private void applyBanco(Pessoa pessoa, PessoaIntegracaoSocialDTO dto, Long codigoAgencia) {
		//A conta só é adicionada se a pessoa ainda nao tiver a conta enviada
		//nao ter conta para a pessoa é tambem um caso valido
		boolean naoPossuiContaEnviada = pessoa.getBancosPessoa().stream().noneMatch(bancoPessoa -> Objects.equals(bancoPessoa.getConta().getConta(), dto.getConta()));
		if (naoPossuiContaEnviada && Objects.nonNull(codigoAgencia)) {
			PessoaBanco pessoaBanco = new PessoaBanco();
			pessoaBanco.getConta().setAgencia(new Agencia().withId(codigoAgencia));
			pessoaBanco.getConta().setConta(dto.getConta());
			pessoaBanco.getConta().setTipoConta(TipoConta.fromValue(dto.getTipo()));
			pessoa.getBancosPessoa().add(pessoaBanco);
		}
	}

	/**
	 * When called from save or saveAll this runs in their transaction. Called from outside, these
	 * public save methods get the class-level read-only one.
	 */
	protected CidadeKey saveCidade(CidadeKey key) {
		Optional<UF> optEstado = Optional.empty();
		// A null country or any case of "Brasil" picks the state by sigla. Any other country, e.g.
		// "Argentina", picks the first state of that country by its description.
		boolean exterior = Objects.nonNull(key.getPais()) && !key.getPais().equalsIgnoreCase("Brasil");
		if (exterior) {
			optEstado = unidadeFederacaoService.findFirstByPaisDescricaoIgnoreCase(key.getPais());
		} else {
			optEstado = unidadeFederacaoService.findFirstBySiglaIgnoreCase(key.getSigla());
		}
		//estado invalido ou sem codigo de cidade nao retorno pois não tenho dados suficientes
		if ((Objects.nonNull(key.codigoIbge) || exterior) && optEstado.isPresent()) {
			//pesquiso primeiro pelo codigo ibge e depois pela descricao da cidade no estado
			Optional<Cidade> optCidade = Objects.nonNull(key.getCodigoIbge())
				? cidadeService.findFirstByCodigoIbgeAndInativoFalse(key.getCodigoIbge()) : Optional.empty();
			if (optCidade.isPresent()) {
				key.setId(optCidade.get().getId());
				return key;
			}
			Optional<Cidade> optCidadeDescricao = cidadeService.findFirstByDescricaoIgnoreCase(key.getCidade(), optEstado.orElse(null));
			if (optCidadeDescricao.isPresent()) {
				Cidade cidade = optCidadeDescricao.get();
				// No save follows this, so the reactivation is written only if the found entity is
				// managed by the current transaction. The same holds for logradouro and bairro
				// below.
				cidade.setInativo(false);
				key.setId(cidade.getId());
				return key;
			}
			Cidade cidade = new Cidade();
			cidade.setDescricao(key.getCidade());
			cidade.setCodigoIbge(key.getCodigoIbge());
			cidade.setUf(optEstado.get());
			//flush garante que o registro seja persistido no banco, se der erro sera exibido imediatamente, nao postergado para o fim 
			Cidade codigoCid = cidadeService.saveAndFlush(cidade);
			key.setId(codigoCid.getId());
			return key;
		}
		return null;
	}

	public LogradouroKey saveLogradouro(LogradouroKey key) {
		// Without a city id no logradouro is saved. The lookup is by description within the city,
		// ignoring case.
		if (Objects.isNull(key.getCidade()) || Objects.isNull(key.getCidade().getId())) return null;
		Optional<Logradouro> optLogradouro = logradouroService.findFirstByDescricaoIgnoreCaseAndCidadeId(key.getLogradouro(), key.getCidade().getId());
		if (optLogradouro.isPresent()) {
			Logradouro logradouro = optLogradouro.get();
			logradouro.setInativo(false);
			key.setId(logradouro.getId());
			return key;
		} else {
			Logradouro logradouro = new Logradouro();
			logradouro.setDescricao(key.getLogradouro());
			logradouro.setCidade(new Cidade().withId(key.getCidade().getId()));
			//flush garante que o registro seja persistido no banco, se der erro sera exibido imediatamente, nao postergado para o fim 
			key.setId(logradouroService.saveAndFlush(logradouro).getId());
			return key;
		}
	}

	public BairroKey saveBairro(BairroKey key) {
		if (Objects.isNull(key.getCidade()) || Objects.isNull(key.getCidade().getId())) return null;
		Optional<Bairro> optBairro = bairroService.findFirstByDescricaoIgnoreCaseAndCidadeId(key.getBairro(), key.getCidade().getId());
		if (optBairro.isPresent()) {
			Bairro bairro = optBairro.get();
			bairro.setInativo(false);
			key.setId(bairro.getId());
			return key;
		} else {
			Bairro bairro = new Bairro();
			bairro.setDescricao(key.getBairro());
			bairro.setCidade(new Cidade().withId(key.getCidade().getId()));
			//flush garante que o registro seja persistido no banco, se der erro sera exibido imediatamente, nao postergado para o fim 
			key.setId(bairroService.saveAndFlush(bairro).getId());
			return key;
		}
	}

	public Long saveBanco(PessoaIntegracaoSocialDTO dto) {
		//Sem codigo do banco nao salvo; pesquiso pela descricao e, se nao existir, crio um novo banco
		if (Objects.isNull(dto.getCodigoBanco())) return null;
		// codigoBanco decides whether this step runs, but the bank is found by description.
		// codigoBanco is used only when a new bank is created.
		Optional<Banco> optBanco = bancoService.findFirstByDescricaoIgnoreCase(dto.getBanco());
		if (optBanco.isPresent()) {
			return optBanco.get().getId();
		} else {
			Banco banco = new Banco();
			banco.setDescricao(dto.getBanco());
			banco.setCodigo(dto.getCodigoBanco());
			//flush garante que o registro seja persistido no banco, se der erro sera exibido imediatamente, nao postergado para o fim 
			return bancoService.saveAndFlush(banco).getId();
		}
	}

	public Long saveAgencia(PessoaIntegracaoSocialDTO dto, Long codigoBanco) {
		//Sem banco nao salvo; pesquiso pelo codigo da agencia no banco e, se nao existir, crio uma nova agencia
		if (Objects.isNull(codigoBanco)) return null;
		Optional<Agencia> optAgencia = agenciaService.findFirstByCodigoIgnoreCaseAndBancoId(dto.getAgencia(), codigoBanco);
		if (optAgencia.isPresent()) {
			return optAgencia.get().getId();
		} else {
			Agencia agencia = new Agencia();
			// For example, agencia "1234" and banco "Banco A" give "1234 Banco A". A null agencia
			// or banco is left out of the description.
			agencia.setDescricao(Stream.of(dto.getAgencia(), dto.getBanco()).filter(Objects::nonNull).collect(Collectors.joining(" ")));
			agencia.setCodigo(dto.getAgencia());
			agencia.setBanco(new Banco().withId(codigoBanco));
			//flush garante que o registro seja persistido no banco, se der erro sera exibido imediatamente, nao postergado para o fim 
			return agenciaService.saveAndFlush(agencia).getId();
		}
	}

	/**
	 * Equality uses cidade, codigoIbge, sigla and pais, and rank just moves codigoIbge to the front
	 * of the comparison. id never takes part, so inputs that differ only by id share
	 * one key and one lookup. Setting id after the key is in a map leaves its hash unchanged.
	 */
	@Getter
	@EqualsAndHashCode(onlyExplicitlyIncluded = true)
	@RequiredArgsConstructor
	public static final class CidadeKey {
		@EqualsAndHashCode.Include
		private final String cidade;
		@EqualsAndHashCode.Include(rank = 1)
		private final Long codigoIbge;
		@EqualsAndHashCode.Include
		private final String sigla;
		@EqualsAndHashCode.Include
		private final String pais;
		@Setter
		private Long id;

		public static CidadeKey of(PessoaIntegracaoSocialDTO dto) {
			return new CidadeKey(dto.getCidade(), dto.getCodigoIbge(), dto.getSigla(), dto.getPais());
		}
	}

	@Getter
	@EqualsAndHashCode
	@RequiredArgsConstructor
	public static final class LogradouroKey {
		private final CidadeKey cidade;
		private final String logradouro;
		@Setter
		@EqualsAndHashCode.Exclude
		private Long id;

		public static LogradouroKey of(PessoaIntegracaoSocialDTO dto, CidadeKey cidade) {
			return new LogradouroKey(cidade, dto.getLogradouro());
		}
	}

	@Getter
	@Setter
	@EqualsAndHashCode
	@RequiredArgsConstructor
	public static final class BairroKey {
		private final CidadeKey cidade;
		private final LogradouroKey logradouro;
		private final String bairro;
		@EqualsAndHashCode.Exclude
		private Long id;

		public static BairroKey of(PessoaIntegracaoSocialDTO dto, CidadeKey cidade, LogradouroKey logradouro) {
			return new BairroKey(cidade, logradouro, dto.getBairro());
		}
	}
}
