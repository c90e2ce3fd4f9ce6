/*
 * Looks up a CPF or CNPJ through the InfoConv client, parses the XML reply into InfoconvCPF or
 * InfoconvCNPJ objects whose coded fields are resolved through the lookup services, and saves
 * them. It can also turn those results into Pessoa records with a contact, an address and partner
 * links. consultarCPF and consultarCNPJ validate the number, call the client with the current
 * username, parse the reply with a DOM parser and save the result. getOrCreatePessoa reuses a
 * stored Pessoa or builds one from InfoConv data, and the CNPJ path calls it again for every
 * partner. Cities, streets and neighbourhoods are matched by name and created when missing.
 */
package br.com.ralronex.di.infoconv.service;

import static lombok.AccessLevel.PRIVATE;

import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.utils.CpfCnpjUtils;
import br.com.ralronex.core.utils.DateUtils;
import br.com.ralronex.core.utils.SecurityUtils;
import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaContato;
import br.com.ralronex.di.domain.PessoaEndereco;
import br.com.ralronex.di.domain.PessoaRH;
import br.com.ralronex.di.domain.PessoaSocio;
import br.com.ralronex.di.domain.SocioTipoRegistro;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.exception.InfoconvException;
import br.com.ralronex.di.infoconv.client.InfoConvClient;
import br.com.ralronex.di.infoconv.domain.InfoconvCNPJ;
import br.com.ralronex.di.infoconv.domain.InfoconvCPF;
import br.com.ralronex.di.infoconv.domain.InfoconvSocio;
import br.com.ralronex.di.repository.TipoLogradouros;
import br.com.ralronex.di.service.BairroService;
import br.com.ralronex.di.service.CidadeService;
import br.com.ralronex.di.service.CnaeService;
import br.com.ralronex.di.service.LogradouroService;
import br.com.ralronex.di.service.PessoaService;
import br.com.ralronex.di.service.UnidadeFederacaoService;
import br.com.ralronex.di.utils.EloMaskUtils;
import br.com.ralronex.unico.client.domain.enums.PessoaSexo;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Spring service whose collaborators are injected through the Lombok-generated constructor as
 * private final fields, so the instance keeps no per-call state.
 */
@Service
@RequiredArgsConstructor
@FieldDefaults(level = PRIVATE, makeFinal = true)
public class InfoconvService {

	InfoConvClient infoConvClient;
	InfoconvEstabelecimentoService estabelecimentoService;
	InfoconvNaturezaOcupacaoService naturezaOcupacaoService;
	InfoconvCPFService cpfService;
	InfoconvCNPJService cnpjService;
	InfoconvNaturezaJuridicaService naturezaJuridicaService;
	InfoconvOcupacaoPrincipalService ocupacaoPrincipalService;
	InfoconvPorteEmpresaService porteEmpresaService;
	InfoconvQualificacaoSocioService qualificacaoSocioService;
	InfoconvSituacaoCadastralService situacaoCadastralService;
	InfoconvSituacaoCadastralCnpjService situacaoCadastralCnpjService;
	InfoconvTipoSocioService tipoSocioService;
	PessoaService pessoaService;
	LogradouroService logradouroService;
	BairroService bairroService;
	CidadeService cidadeService;
	TipoLogradouros tipoLogradouros;
	UnidadeFederacaoService unidadeFederacaoService;
	CnaeService cnaeService;

	EntityManager em;
	
	/**
	 * Strips every non-digit before validation, so "123.456.789-09" is checked and sent as
	 * "12345678909". Returns null when the reply is blank or holds no PessoaPerfilDEC8789 record.
	 * Otherwise only the first parsed record is saved and returned.
	 */
	public InfoconvCPF consultarCPF(String cpf) {
		cpf = cpf.replaceAll("[^0-9]", "");
		if (!CpfCnpjUtils.isValidCpf(cpf)) {
			throw RestException.badRequest("CPF inválido");
		}

		try {
			String resposta = infoConvClient.consultarCpf(cpf, SecurityUtils.getUsername());
			List<InfoconvCPF> pessoas = extrairPessoasDeRespostaXML(resposta);
			if (pessoas.isEmpty()) { 
				return null;
			}
			return cpfService.save(pessoas.getFirst());
		} catch (Exception e) {
			throw RestException.status(HttpStatus.BAD_REQUEST, "Erro ao consultar CPF: " + e.getMessage(), e);
		}

	}

	public InfoconvCNPJ consultarCNPJ(String cnpj) {
		cnpj = CpfCnpjUtils.normalizeAlphaNumeric(cnpj);
		if (!CpfCnpjUtils.isValidCnpj(cnpj)) {
			throw RestException.badRequest("CNPJ inválido");
		}
		try {
			String resposta = infoConvClient.consultarCnpj(cnpj, SecurityUtils.getUsername());
			// A blank reply yields null here, because extrairCNPJDeRespostaXML has no blank check
			// of its own and would fail to parse an empty string.
			if (StringUtils.isBlank(resposta)) {
				return null;
			}
			InfoconvCNPJ cnpjDTO = extrairCNPJDeRespostaXML(resposta);
			return cnpjService.save(cnpjDTO);
		} catch (Exception e) {
			throw RestException.status(HttpStatus.BAD_REQUEST, "Erro ao consultar CNPJ: " + e.getMessage(), e);
		}

	}

	/**
	 * Counts the PessoaPerfilDEC8789 elements and, for record i, reads the i-th occurrence of each
	 * field tag. getElementsByTagName searches the whole document, not the record. The indices
	 * therefore line up only when every record carries every tag once and in the same order. If
	 * one record omits a tag, later records pick up their neighbour's value.
	 */
	private List<InfoconvCPF> extrairPessoasDeRespostaXML(String xml) {
		try {
			if (StringUtils.isBlank(xml)) {
				return Collections.emptyList();
			}
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Rejects any DOCTYPE declaration, so a reply containing one fails to parse and no
			// entity declarations are expanded.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml));
			Document doc = db.parse(is);

			List<InfoconvCPF> pessoas = new ArrayList<>();
			int numPessoas = doc.getElementsByTagName("PessoaPerfilDEC8789").getLength();

			for (int i = 0; i < numPessoas; i++) {
				// A non-blank Erro element in any record aborts the whole parse and discards the
				// records read so far. As a result, the erro stored further down is always null or
				// blank.
				String erro = getElementTextContent(doc, "Erro", i);
				if (StringUtils.isNotBlank(erro)) {
					throw new InfoconvException("InfoConv " + erro);
				}
				
				InfoconvCPF pessoa = new InfoconvCPF();
				pessoa.setCpf(getElementTextContent(doc, "CPF", i));
				pessoa.setNome(getElementTextContent(doc, "Nome", i));
				// A non-numeric code makes the integer helper throw NumberFormatException, which
				// the generic catch below turns into an INTERNAL_SERVER_ERROR.
				pessoa.setSituacaoCadastral(
						situacaoCadastralService.findById(getElementTextContentAsInteger(doc, "SituacaoCadastral", i)));
				// BooleanUtils.toBoolean is true only for text such as "true", "yes", "on", "y" or
				// "t", ignoring case. Null and any other text give false.
				pessoa.setResidenteExterior(BooleanUtils.toBoolean(getElementTextContent(doc, "ResidenteExterior", i)));
				pessoa.setCodigoPaisExterior(getElementTextContent(doc, "CodigoPaisExterior", i));
				pessoa.setNomePaisExterior(getElementTextContent(doc, "NomePaisExterior", i));
				pessoa.setNomeMae(getElementTextContent(doc, "NomeMae", i));
				pessoa.setDataNascimento(toLocalDate(getElementTextContent(doc, "DataNascimento", i)));
				pessoa.setSexo(PessoaSexo.fromValueInfoconv(getElementTextContent(doc, "Sexo", i)));
				pessoa.setNaturezaOcupacao(naturezaOcupacaoService
						.findById(getElementTextContentAsInteger(doc, "NaturezaOcupacao", i)));
				pessoa.setOcupacaoPrincipal(ocupacaoPrincipalService
						.findById(getElementTextContentAsInteger(doc, "OcupacaoPrincipal", i)));
				pessoa.setExercicioOcupacao(getElementTextContentAsInteger(doc, "ExercicioOcupacao", i));
				pessoa.setTipoLogradouro(getElementTextContent(doc, "TipoLogradouro", i));
				pessoa.setLogradouro(getElementTextContent(doc, "Logradouro", i));
				pessoa.setNumeroLogradouro(getElementTextContent(doc, "NumeroLogradouro", i));
				pessoa.setComplemento(getElementTextContent(doc, "Complemento", i));
				pessoa.setBairro(getElementTextContent(doc, "Bairro", i));
				pessoa.setCep(getElementTextContent(doc, "CEP", i));
				pessoa.setUf(getElementTextContent(doc, "UF", i));
				pessoa.setCodigoMunicipio(getElementTextContent(doc, "CodigoMunicipio", i));
				pessoa.setMunicipio(getElementTextContent(doc, "Municipio", i));
				pessoa.setDdd(getElementTextContent(doc, "DDD", i));
				pessoa.setTelefone(getElementTextContent(doc, "Telefone", i));
				pessoa.setUnidadeAdministrativa(getElementTextContent(doc, "UnidadeAdministrativa", i));
				pessoa.setAnoObito(parseAnoObito(getElementTextContent(doc, "AnoObito", i)));
				pessoa.setEstrangeiro(BooleanUtils.toBoolean(getElementTextContent(doc, "Estrangeiro", i)));
				pessoa.setCodPaisNacionalidade(getElementTextContent(doc, "CodPaisNacionalidade", i));
				pessoa.setNomePaisNacionalidade(getElementTextContent(doc, "NomePaisNacionalidade", i));
				pessoa.setDataAtualizacao(toLocalDate(getElementTextContent(doc, "DataAtualizacao", i)));
				pessoa.setDataInscricao(toLocalDate(getElementTextContent(doc, "DataInscricao", i)));
				pessoa.setCodigoMunicipioNaturalidade(getElementTextContent(doc, "CodigoMunicipioNaturalidade", i));
				pessoa.setNomeMunicipioNaturalidade(getElementTextContent(doc, "NomeMunicipioNaturalidade", i));
				pessoa.setUfMunicipioNaturalidade(getElementTextContent(doc, "UFMunicipioNaturalidade", i));
				pessoa.setErro(erro);

				pessoas.add(pessoa);
			}

			return pessoas;
		} catch (InfoconvException e) {
			throw e;
		} catch (Exception e) {
			throw RestException.status(HttpStatus.INTERNAL_SERVER_ERROR,
					"Erro ao processar resposta XML do CPF: " + e.getMessage(), e);
		}
	}

	/**
	 * Blank text gives null, and so does zero or a negative value, which covers a zero-filled year
	 * such as "0000". A positive year is returned as is. Non-numeric text throws
	 * NumberFormatException, which the caller's catch wraps.
	 */
	private Integer parseAnoObito(String anoObito) {
		if (StringUtils.isBlank(anoObito)) {
			return null;
		}
		int ano = Integer.parseInt(anoObito);
		if (ano > 0) {
			return ano;
		}
		return null;
	}

	/**
	 * Reads a single company record, taking the first occurrence of each tag anywhere in the
	 * document. The caller has already ruled out a blank reply.
	 */
	private InfoconvCNPJ extrairCNPJDeRespostaXML(String xml) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml));
			Document doc = db.parse(is);

			// The error check runs before any field is read, so a reply carrying Erro never
			// reaches the lookup services.
			String erro = getElementTextContent(doc, "Erro");
			if (StringUtils.isNotBlank(erro)) {
				throw new InfoconvException("InfoConv " + erro);
			}
			
			InfoconvCNPJ cnpj = new InfoconvCNPJ();

			cnpj.setCnpj(getElementTextContent(doc, "CNPJ"));

			cnpj.setEstabelecimento(
					estabelecimentoService.findById(getElementTextContentAsInteger(doc, "Estabelecimento")));
			cnpj.setNomeEmpresarial(getElementTextContent(doc, "NomeEmpresarial"));
			cnpj.setNomeFantasia(getElementTextContent(doc, "NomeFantasia"));
			cnpj.setSituacaoCadastral(situacaoCadastralCnpjService
					.findById(getElementTextContentAsInteger(doc, "SituacaoCadastral")));
			cnpj.setMotivoSituacao(getElementTextContent(doc, "MotivoSituacao"));
			cnpj.setDataSituacaoCadastral(toLocalDate(getElementTextContent(doc, "DataSituacaoCadastral")));
			cnpj.setCidadeExterior(getElementTextContent(doc, "CidadeExterior"));
			cnpj.setCodigoPais(getElementTextContent(doc, "CodigoPais"));
			cnpj.setNomePais(getElementTextContent(doc, "NomePais"));
			cnpj.setNaturezaJuridica(
					naturezaJuridicaService.findById(getElementTextContentAsInteger(doc, "NaturezaJuridica")));
			cnpj.setDataAbertura(toLocalDate(getElementTextContent(doc, "DataAbertura")));
			cnpj.setCnaePrincipal(getElementTextContent(doc, "CNAEPrincipal"));

			// Secondary CNAE codes come from generic "string" elements, as the helper below
			// explains.
			List<String> cnaesSecundarios = extrairCnaesSecundarios(doc);
			cnpj.setCnaeSecundario(cnaesSecundarios);

			cnpj.setTipoLogradouro(getElementTextContent(doc, "TipoLogradouro"));
			cnpj.setLogradouro(getElementTextContent(doc, "Logradouro"));
			cnpj.setNumeroLogradouro(getElementTextContent(doc, "NumeroLogradouro"));
			cnpj.setComplemento(getElementTextContent(doc, "Complemento"));
			cnpj.setBairro(getElementTextContent(doc, "Bairro"));
			cnpj.setCep(getElementTextContent(doc, "CEP"));
			cnpj.setUf(getElementTextContent(doc, "UF"));
			cnpj.setCodigoMunicipio(getElementTextContent(doc, "CodigoMunicipio"));
			cnpj.setNomeMunicipio(getElementTextContent(doc, "NomeMunicipio"));
			cnpj.setDdd1(getElementTextContent(doc, "DDD1"));
			cnpj.setTelefone1(getElementTextContent(doc, "Telefone1"));
			cnpj.setDdd2(getElementTextContent(doc, "DDD2"));
			cnpj.setTelefone2(getElementTextContent(doc, "Telefone2"));
			cnpj.setEmail(getElementTextContent(doc, "Email"));
			cnpj.setCpfResponsavel(getElementTextContent(doc, "CPFResponsavel"));
			cnpj.setNomeResponsavel(getElementTextContent(doc, "NomeResponsavel"));
			cnpj.setCapitalSocial(getElementTextContent(doc, "CapitalSocial"));

			List<InfoconvSocio> socios = extrairSocios(doc);
			cnpj.setSociedade(socios);
			// Each partner gets a back-reference to this InfoconvCNPJ, so both sides of the
			// association agree before cnpjService.save receives the object.
			socios.forEach(s -> s.setInfoconvCnpj(cnpj));

			cnpj.setPorte(porteEmpresaService.findById(getElementTextContentAsInteger(doc, "Porte")));
			cnpj.setOpcaoSimples(BooleanUtils.toBoolean(getElementTextContent(doc, "OpcaoSimples")));
			cnpj.setOpcaoSIMEI(BooleanUtils.toBoolean(getElementTextContent(doc, "OpcaoSIMEI")));
			cnpj.setSituacaoEspecial(getElementTextContent(doc, "SituacaoEspecial"));
			cnpj.setDataSituacaoEspecial(toLocalDate(getElementTextContent(doc, "DataSituacaoEspecial")));
			// Always null or blank here, because a non-blank Erro was thrown above.
			cnpj.setErro(erro);
			return cnpj;
		} catch (InfoconvException e) {
			throw e;
		} catch (Exception e) {
			throw RestException.status(HttpStatus.INTERNAL_SERVER_ERROR,
					"Erro ao processar resposta XML do CNPJ: " + e.getMessage(), e);
		}
	}

	/**
	 * Collects at most ten "string" elements in document order. It stops at the first index that
	 * is missing or empty. For example, three codes followed by an empty element give a list of 3.
	 * Anything past the tenth element is ignored, and whitespace-only text counts as non-empty and
	 * is kept.
	 */
	private List<String> extrairCnaesSecundarios(Document doc) {
		List<String> cnaes = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			String cnae = getElementTextContent(doc, "string", i);
			if (cnae == null || cnae.isEmpty()) {
				break;
			}
			cnaes.add(cnae);
		}
		return cnaes;
	}

	/**
	 * Reads up to ten partners and stops at the first index with no "Tipo" element. For partner i
	 * it reads the i-th Nome, Numero, PercentualParticipacao, Qualificacao, CodigoPaisOrigem and
	 * NomePaisOrigem in the whole document. This assumes those tags occur only inside partner
	 * entries, once each.
	 */
	private List<InfoconvSocio> extrairSocios(Document doc) {
		List<InfoconvSocio> socios = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			Integer tipo = getElementTextContentAsInteger(doc, "Tipo", i);
			if (tipo == null) {
				break;
			}

			InfoconvSocio socio = new InfoconvSocio();
			socio.setTipo(tipoSocioService.findById(tipo));
			socio.setNome(getElementTextContent(doc, "Nome", i));
			socio.setNumero(getElementTextContent(doc, "Numero", i));
			socio.setPercentualParticipacao(
					parsePercentualParticipacao(getElementTextContent(doc, "PercentualParticipacao", i)));
			socio.setQualificacao(
					qualificacaoSocioService.findById(getElementTextContentAsInteger(doc, "Qualificacao", i)));
			socio.setCodigoPaisOrigem(getElementTextContent(doc, "CodigoPaisOrigem", i));
			socio.setNomePaisOrigem(getElementTextContent(doc, "NomePaisOrigem", i));

			socios.add(socio);
		}
		return socios;
	}

	/**
	 * Divides the text by 100 at scale 2 with banker's rounding. For example, "5000" gives 50.00,
	 * "1234" gives 12.34, and "2.5" gives 0.025, which rounds to 0.02. Blank or non-numeric text
	 * gives zero instead of failing the whole parse.
	 */
	private BigDecimal parsePercentualParticipacao(String percentualParticipacao) {
		if (StringUtils.isBlank(percentualParticipacao)) {
			return BigDecimal.ZERO;
		}
		try {
			return new BigDecimal(percentualParticipacao).divide(new BigDecimal("100"), 2, RoundingMode.HALF_EVEN);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	/**
	 * Same as the indexed form with index 0, that is, the first occurrence in document order.
	 */
	private String getElementTextContent(Document doc, String tagName) {
		return getElementTextContent(doc, tagName, 0);
	}

	/**
	 * Returns the text of the index-th element with this tag anywhere in the document, or null
	 * when there are not that many. getTextContent joins the text of all descendants and does not
	 * trim it.
	 */
	private String getElementTextContent(Document doc, String tagName, int index) {
		NodeList elements = doc.getElementsByTagName(tagName);
		if (elements.getLength() > index) {
			return elements.item(index).getTextContent();
		}
		return null;
	}

	/**
	 * Trims before converting, so " 3 " gives 3. An element that is present but empty or
	 * whitespace-only throws NumberFormatException instead of returning null.
	 */
	private Integer getElementTextContentAsInteger(Document doc, String tagName) {
		String value = getElementTextContent(doc, tagName);
		return value != null ? Integer.valueOf(value.trim()) : null;
	}

	/**
	 * Indexed variant with the same rules: null only when the element is absent, and an exception
	 * when its text is not an integer.
	 */
	private Integer getElementTextContentAsInteger(Document doc, String tagName, int index) {
		String value = getElementTextContent(doc, tagName, index);
		return value != null ? Integer.valueOf(value.trim()) : null;
	}

	/**
	 * Expects eight digits, year then month then day. Blank text, the all-zero value and anything
	 * the pattern cannot parse all return null instead of throwing.
	 */
	public static LocalDate toLocalDate(String dataStr) {
		if (StringUtils.isBlank(dataStr) || dataStr.equals("00000000")) {
			return null;
		}
		try {
			return LocalDate.parse(dataStr, DateTimeFormatter.ofPattern("yyyyMMdd"));
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/**
	 * The lookup uses the value exactly as given, with no normalization. InfoConv is queried, and
	 * a new Pessoa saved, only when no stored Pessoa matches.
	 */
	public Pessoa getOrCreatePessoa(String cnpjcpf) {
		Optional<Pessoa> found = pessoaService.findByCnpjCpf(cnpjcpf);
		return found.orElseGet(() -> criarPessoa(cnpjcpf));
	}


	/**
	 * The branch depends only on length: exactly 11 characters is treated as a CPF and anything
	 * else as a CNPJ. Callers must pass the bare number, because a formatted CPF such as
	 * "123.456.789-09" is 14 characters long and would take the CNPJ branch. Null input fails on
	 * length(). The "not found" RestExceptions are thrown outside the consulta methods' try
	 * blocks, so they reach the caller as BAD_REQUEST unchanged.
	 */
	public Pessoa criarPessoa(String cnpjcpf) {
		if (cnpjcpf.length() == 11) {
			InfoconvCPF infoconvCPF = consultarCPF(cnpjcpf);
			if (infoconvCPF == null) {
				throw RestException.badRequest("CPF não encontrado no InfoConv");
			}
			Pessoa pessoaFisica = infoconvCPFToPessoa(infoconvCPF);
			return pessoaService.save(pessoaFisica);
		} else {
			InfoconvCNPJ infoconvCNPJ = consultarCNPJ(cnpjcpf);
			if (infoconvCNPJ == null) {
				throw RestException.badRequest("CNPJ não encontrado no InfoConv");
			}
			Pessoa pessoaJuridica = infoconvCNPJToPessoa(infoconvCNPJ);
			// For a company this is the second save, because infoconvCNPJToPessoa already saved
			// the Pessoa before attaching partners. This call stores the partner links added
			// afterwards.
			return pessoaService.save(pessoaJuridica);
		}
	}

	/**
	 * Builds an unsaved individual Pessoa marked as integrated with the tax authority and stamped
	 * with the current time. The caller performs the save.
	 */
	private Pessoa infoconvCPFToPessoa (InfoconvCPF infoconvCPF) {
		Pessoa pessoa = new Pessoa();
		
		pessoa.setIntegradoReceitaFederal(Boolean.TRUE);
		pessoa.setNome(infoconvCPF.getNome());
		pessoa.setTipoPessoa(TipoPessoa.FISICA);
		pessoa.setCnpjCpf(infoconvCPF.getCpf());
		pessoa.setEstrangeiro(infoconvCPF.getEstrangeiro());
		pessoa.setDataNascimento(infoconvCPF.getDataNascimento());
		
		pessoa.setRh(new PessoaRH());
		pessoa.getRh().getComum().setNomeMae(infoconvCPF.getNomeMae());
		pessoa.getRh().getComum().setSexo(infoconvCPF.getSexo());
		pessoa.setDataAlteracaoInfoconv(DateUtils.getLocalDateTimeNow());
		
		// A contact is added only when a telephone is present. The same normalized DDD plus number
		// fills both the residential and the mobile fields.
		if (StringUtils.isNotBlank(infoconvCPF.getTelefone())) {			
			PessoaContato contato = new PessoaContato();
			pessoa.getContatos().add(contato);
			contato.setPrincipal(Boolean.TRUE);
			contato.getContato().setNome(infoconvCPF.getNome());
			contato.getContato().setTelefoneResidencial(EloMaskUtils.getTelefoneNormalizado(infoconvCPF.getDdd(), infoconvCPF.getTelefone()));
			contato.getContato().setTelefoneCelular(EloMaskUtils.getTelefoneNormalizado(infoconvCPF.getDdd(), infoconvCPF.getTelefone()));
		}
		
		// The address is added only when the municipality name is non-blank and a city can be
		// found or created for it.
		adicionarEnderecoPessoa(pessoa, infoconvCPF.getUf(), infoconvCPF.getMunicipio(), infoconvCPF.getLogradouro(),
				infoconvCPF.getBairro(), infoconvCPF.getCep(), infoconvCPF.getComplemento(), infoconvCPF.getNumeroLogradouro(), infoconvCPF.getTipoLogradouro());

		if (StringUtils.isNotBlank(infoconvCPF.getNomeMunicipioNaturalidade())) {
			var cidade = cidadeService.findFirstByDescricaoIgnoreCaseAndInativoFalse(infoconvCPF.getNomeMunicipioNaturalidade(),
					unidadeFederacaoService.findFirstBySiglaIgnoreCase(infoconvCPF.getUfMunicipioNaturalidade()).orElse(null));
			// The birth city is matched by name within its UF (any UF when the sigla is unknown) and
			// set only when an active city with that name exists.
			cidade.ifPresent(pessoa.getRh()::setCidadeNascimento);
		}
		
		return pessoa;
	}
	
	/**
	 * Unlike the CPF path, this always adds a principal contact, even when the responsible name,
	 * email and phones are all empty. It also saves the Pessoa itself before resolving partners.
	 */
	private Pessoa infoconvCNPJToPessoa(InfoconvCNPJ infoconvCNPJ) {
		Pessoa pessoa = new Pessoa();

		pessoa.setIntegradoReceitaFederal(Boolean.TRUE);
		pessoa.setNome(infoconvCNPJ.getNomeEmpresarial());
		pessoa.setNomeFantasia(infoconvCNPJ.getNomeFantasia());
		pessoa.setTipoPessoa(TipoPessoa.JURIDICA);
		pessoa.setCnpjCpf(infoconvCNPJ.getCnpj());
		pessoa.setDataAberturaCnpj(infoconvCNPJ.getDataAbertura());

		pessoa.setDataAlteracaoInfoconv(DateUtils.getLocalDateTimeNow());

		PessoaContato pessoaContato = new PessoaContato();
		pessoaContato.setPrincipal(true);
		pessoa.getContatos().add(pessoaContato);
		pessoaContato.getContato().setNome(infoconvCNPJ.getNomeResponsavel());
		pessoaContato.getContato().setEmail(infoconvCNPJ.getEmail());
		pessoaContato.getContato().setTelefoneComercial(EloMaskUtils.getTelefoneNormalizado(infoconvCNPJ.getDdd1(), infoconvCNPJ.getTelefone1()));
		pessoaContato.getContato().setTelefoneCelular(EloMaskUtils.getTelefoneNormalizado(infoconvCNPJ.getDdd2(), infoconvCNPJ.getTelefone2()));

		adicionarEnderecoPessoa(pessoa, infoconvCNPJ.getUf(), infoconvCNPJ.getNomeMunicipio(),
				infoconvCNPJ.getLogradouro(), infoconvCNPJ.getBairro(), infoconvCNPJ.getCep(), infoconvCNPJ.getComplemento(), infoconvCNPJ.getNumeroLogradouro(), infoconvCNPJ.getTipoLogradouro());

		pessoa.setOptanteSimples(infoconvCNPJ.getOpcaoSimples());

		// The main CNAE is matched by code and left unset when no CNAE with that code exists.
		if (infoconvCNPJ.getCnaePrincipal() != null) {
			cnaeService.findByCodigo(infoconvCNPJ.getCnaePrincipal()).ifPresent(pessoa::setCnae);
		}

		// The micro-enterprise flag is set only when a size was resolved, so a missing Porte
		// leaves the Pessoa's default value in place.
		if (infoconvCNPJ.getPorte() != null) {
			pessoa.setMicroEmpresa(infoconvCNPJ.getPorte().isMicroEmpresa());
		}

		// Saved before the partners are resolved. The partner lookups can query InfoConv and save
		// other Pessoa records, and the company is saved again by criarPessoa once the links are
		// in place.
		pessoaService.save(pessoa);

		extrairSocios(infoconvCNPJ, pessoa);
		return pessoa;
	}

	/**
	 * Each partner is resolved through getOrCreatePessoa. A partner that is itself a company and
	 * not yet stored triggers another InfoConv query and, in turn, its own partners. The
	 * registration date comes from the company's cadastral-situation date, not from the partner's
	 * record.
	 */
	private void extrairSocios(InfoconvCNPJ infoconvCNPJ, Pessoa pessoa) {
		for (InfoconvSocio infoconvSocio : infoconvCNPJ.getSociedade()) {
			Pessoa socio = getOrCreatePessoa(infoconvSocio.getCnpjCpf());
			PessoaSocio pessoaSocio = new PessoaSocio();
			pessoaSocio.getSocio().setSocio(socio);
			pessoaSocio.getSocio().setTipoRegistro(SocioTipoRegistro.JUNTACOMERCIAL);

			pessoaSocio.getSocio().setFuncao(infoconvSocio.getQualificacao().getFuncao());
			pessoaSocio.getSocio().setNumeroRegistro(infoconvSocio.getNumero());
			pessoaSocio.getSocio().setDataRegistro(infoconvCNPJ.getDataSituacaoCadastral());
			pessoaSocio.getSocio().setParticipacao(infoconvSocio.getPercentualParticipacao());
			pessoa.getSocios().add(pessoaSocio);
		}
	}

	/**
	 * Nothing is added when the city name is blank or getOrCreateCidade returns null. The CEP is
	 * converted with Long.valueOf, so it must be plain digits; null or a hyphenated value throws
	 * NumberFormatException. Leading zeros are lost, so "01234567" is stored as 1234567.
	 */
	private void adicionarEnderecoPessoa(Pessoa pessoa, String uf, String descricaoCidade, String descricaoLogradouro, String descricaoBairro, String cep, String complemento, String numero, String tipoLogradouro) {
		if (StringUtils.isNotBlank(descricaoCidade)) {
			Cidade cidade = getOrCreateCidade(descricaoCidade, uf);
			if (cidade != null) {
				Logradouro logradouro = getOrCreateLogradouro(cidade, descricaoLogradouro, tipoLogradouro);
				// The street and the neighbourhood are matched or created within the resolved
				// city, so identical names in different cities stay separate.
				Bairro bairro = getOrCreateBairro(cidade, descricaoBairro);
				PessoaEndereco endereco = new PessoaEndereco();
				endereco.setPrincipal(Boolean.TRUE);
				endereco.getEndereco().setCep(Long.valueOf(cep));
				endereco.getEndereco().setComplemento(complemento);
				endereco.getEndereco().setNumero(numero);
				endereco.getEndereco().setCidade(cidade);
				endereco.getEndereco().setLogradouro(logradouro);
				endereco.getEndereco().setBairro(bairro);

				pessoa.getEnderecos().add(endereco);
			}
		}
	}

	/**
	 * Reuses the first active neighbourhood with this name in the city, ignoring case. Otherwise
	 * it saves a new one linked to the city.
	 */
	public Bairro getOrCreateBairro(Cidade cidade, String descricaoBairro) {
		Optional<Bairro> bairroOptional = bairroService
				.findFirstByDescricaoIgnoreCaseAndInativoFalseAndCidadeId(descricaoBairro, cidade.getId());
		if (bairroOptional.isPresent()) {
			return bairroOptional.get();
		}
		Bairro bairro = new Bairro();
		bairro.setDescricao(descricaoBairro);
		bairro.setCidade(cidade);
		return bairroService.save(bairro);
	}

	/**
	 * Reuses the first active street with this name in the city, ignoring case. A new street gets
	 * the first street type whose description matches, or null when none does, before it is saved.
	 */
	public Logradouro getOrCreateLogradouro(Cidade cidade, String descricaoLogradouro, String tipoLogradouro) {
		Optional<Logradouro> logradouroOptional = logradouroService
				.findFirstByDescricaoIgnoreCaseAndInativoFalseAndCidadeId(descricaoLogradouro, cidade.getId());
		if (logradouroOptional.isPresent()) {
			return logradouroOptional.get();
		}
		Logradouro logradouro = new Logradouro();
		logradouro.setDescricao(descricaoLogradouro);
		logradouro.setCidade(cidade);
		logradouro.setTipoLogradouro(
				tipoLogradouros.findFirstByDescricaoIgnoreCase(tipoLogradouro, Pageable.ofSize(1)).stream().findFirst()
						.orElse(null));
		return logradouroService.save(logradouro);
	}

	public Cidade getOrCreateCidade(String descricaoCidade, String ufSigla) {
		// Matches by name within the UF, or in any UF when the sigla is unknown. The UF is also used
		// when a new city has to be created.
		Optional<UF> ufOptional = unidadeFederacaoService.findFirstBySiglaIgnoreCase(ufSigla);
		Optional<Cidade> optionalCidade = cidadeService
				.findFirstByDescricaoIgnoreCaseAndInativoFalse(descricaoCidade, ufOptional.orElse(null));
		if (optionalCidade.isPresent()) {
			return optionalCidade.get();
		}
		// No match and no known UF returns null, because a new city cannot be created without a
		// UF. This is the case in which adicionarEnderecoPessoa skips the address.
		if (ufOptional.isEmpty()) {
			return null;
		}
		Cidade cidade = new Cidade();
		cidade.setUf(ufOptional.get());
		cidade.setDescricao(descricaoCidade);
		return cidadeService.save(cidade);
	}
}
