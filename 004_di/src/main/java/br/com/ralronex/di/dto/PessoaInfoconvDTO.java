/*
 * Builds one flat view of a person or company from three sources: a stored Pessoa, a CPF lookup
 * record or a CNPJ lookup record. Each static factory starts from a fresh no-arg instance and
 * copies only the fields its source has, so the other fields keep their defaults (null, or false
 * for estrangeiro). Lombok generates the accessors, equals, hashCode and toString.
 */
package br.com.ralronex.di.dto;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.infoconv.domain.InfoconvCNPJ;
import br.com.ralronex.di.infoconv.domain.InfoconvCPF;
import br.com.ralronex.orcamento.utils.MaskUtils;
import br.com.ralronex.unico.client.domain.enums.PessoaSexo;

import java.time.LocalDate;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PessoaInfoconvDTO {

	private String nome;
	private LocalDate dataNascimento;
	private String nomeMae;
	private PessoaSexo sexo;

	private String nomeFantasia;
	private boolean estrangeiro;
	private LocalDate dataAbertura;

	private String ddd;
	private String telefone;
	private String telefone2;
	private String email;

	private String cep;
	private String tipoLogradouro;
	private String logradouro;
	private String numeroLogradouro;
	private String complemento;
	private String bairro;
	private String cidade;
	private String uf;

	/**
	 * The rh/comum, contato and endereco branches are each skipped as a whole when null. Inside
	 * the endereco branch, cep, logradouro, bairro, cidade and the cidade's uf are dereferenced
	 * directly, so they must be non-null whenever endereco is set.
	 */
	public static PessoaInfoconvDTO fromPessoa(Pessoa pessoa) {
		var dto = new PessoaInfoconvDTO();
		dto.setEstrangeiro(pessoa.getEstrangeiro());
		dto.setNome(pessoa.getNome());
		dto.setNomeFantasia(pessoa.getNomeFantasia());
		dto.setDataNascimento(pessoa.getDataNascimento());
		dto.setDataAbertura(pessoa.getDataAberturaCnpj());
		if (pessoa.getRh() != null && pessoa.getRh().getComum() != null) {
			dto.setSexo(pessoa.getRh().getComum().getSexo());
			dto.setNomeMae(pessoa.getRh().getComum().getNomeMae());
		}
		if (pessoa.getContato() != null) {
			// Both phones go through MaskUtils.formataCelular, while the lookup factories copy
			// phones as they come. ddd and tipoLogradouro are never set on this path.
			dto.setTelefone(MaskUtils.formataCelular(pessoa.getContato().getTelefonePrincipal()));
			dto.setTelefone2(MaskUtils.formataCelular(pessoa.getContato().getTelefoneComercial()));
			dto.setEmail(pessoa.getContato().getEmail());
		}
		if (pessoa.getEndereco() != null) {
			// cep is turned into text with toString so it matches the String cep of the lookup
			// paths.
			dto.setCep(pessoa.getEndereco().getCep().toString());
			dto.setLogradouro(pessoa.getEndereco().getLogradouro().getDescricao());
			dto.setNumeroLogradouro(pessoa.getEndereco().getNumero());
			dto.setComplemento(pessoa.getEndereco().getComplemento());
			dto.setBairro(pessoa.getEndereco().getBairro().getDescricao());
			dto.setCidade(pessoa.getEndereco().getCidade().getDescricao());
			dto.setUf(pessoa.getEndereco().getCidade().getUf().getSigla());
		}
		return dto;
	}

	/**
	 * nomeFantasia, dataAbertura, telefone2 and email stay unset on the CPF path. The area code
	 * goes to ddd, separate from telefone, and the municipality fills cidade.
	 */
	public static PessoaInfoconvDTO fromInfoconvCpf(InfoconvCPF infoconvCPF) {
		var dto = new PessoaInfoconvDTO();
		dto.setEstrangeiro(infoconvCPF.getEstrangeiro());
		dto.setNome(infoconvCPF.getNome());
		dto.setDataNascimento(infoconvCPF.getDataNascimento());
		dto.setSexo(infoconvCPF.getSexo());
		dto.setNomeMae(infoconvCPF.getNomeMae());
		dto.setTelefone(infoconvCPF.getTelefone());
		dto.setDdd(infoconvCPF.getDdd());
		dto.setCep(infoconvCPF.getCep());
		dto.setTipoLogradouro(infoconvCPF.getTipoLogradouro());
		dto.setLogradouro(infoconvCPF.getLogradouro());
		dto.setNumeroLogradouro(infoconvCPF.getNumeroLogradouro());
		dto.setComplemento(infoconvCPF.getComplemento());
		dto.setBairro(infoconvCPF.getBairro());
		dto.setCidade(infoconvCPF.getMunicipio());
		dto.setUf(infoconvCPF.getUf());
		return dto;
	}

	/**
	 * On the CNPJ path estrangeiro stays false, and dataNascimento, sexo and nomeMae stay null.
	 * Only the first phone's area code is kept in ddd, so telefone2 has no area code of its own.
	 */
	public static PessoaInfoconvDTO fromInfoconvCnpj(InfoconvCNPJ infoconvCNPJ) {
		var dto = new PessoaInfoconvDTO();
		dto.setNome(infoconvCNPJ.getNomeEmpresarial());
		dto.setNomeFantasia(infoconvCNPJ.getNomeFantasia());
		dto.setDataAbertura(infoconvCNPJ.getDataAbertura());
		dto.setDdd(infoconvCNPJ.getDdd1());
		dto.setTelefone(infoconvCNPJ.getTelefone1());
		dto.setTelefone2(infoconvCNPJ.getTelefone2());
		dto.setEmail(infoconvCNPJ.getEmail());
		dto.setCep(infoconvCNPJ.getCep());
		dto.setTipoLogradouro(infoconvCNPJ.getTipoLogradouro());
		dto.setLogradouro(infoconvCNPJ.getLogradouro());
		dto.setNumeroLogradouro(infoconvCNPJ.getNumeroLogradouro());
		dto.setComplemento(infoconvCNPJ.getComplemento());
		dto.setBairro(infoconvCNPJ.getBairro());
		dto.setCidade(infoconvCNPJ.getNomeMunicipio());
		dto.setUf(infoconvCNPJ.getUf());
		return dto;
	}

}
