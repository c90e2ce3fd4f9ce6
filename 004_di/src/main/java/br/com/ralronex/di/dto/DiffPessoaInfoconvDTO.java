/*
 * Holds one difference between a current value and an Infoconv value, with static tables of
 * display labels and paths keyed by field name. tipo tells the kind of difference. The Endereco
 * and Contato pairs hold values for the complex kinds, and the string pair holds values for the
 * others. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package br.com.ralronex.di.dto;

import br.com.ralronex.di.domain.Contato;
import br.com.ralronex.di.domain.Endereco;

import java.util.Map;

import lombok.Data;

@Data
public class DiffPessoaInfoconvDTO {

    private String campo;
    private String valorAtual;
    private String valorInfoconv;
    private String descricao;
    private Long itemId;
    private String path;
    private Integer operacao;
    private TipoDiff tipo;

    // Campos específicos para tipos complexos
    private Endereco enderecoAtual;
    private Endereco enderecoInfoconv;

    private Contato contatoAtual;
    private Contato contatoInfoconv;

    /**
     * Map.ofEntries gives an immutable map, and get returns null for an unknown key. Both "numero"
     * and "numeroLogradouro" map to "Número".
     */
    public static final Map<String, String> LABELS = Map.ofEntries(
            Map.entry("estrangeiro", "Estrangeiro"),
            Map.entry("nome", "Nome"),
            Map.entry("nomeFantasia", "Nome Fantasia"),
            Map.entry("dataNascimento", "Data de Nascimento"),
            Map.entry("dataAbertura", "Data de Abertura"),
            Map.entry("sexo", "Sexo"),
            Map.entry("nomeMae", "Nome da Mãe"),
            Map.entry("telefone", "Telefone"),
            Map.entry("telefone2", "Telefone 2"),
            Map.entry("email", "E-mail"),
            Map.entry("contato", "Contato"),
            Map.entry("endereco", "Endereço"),
            Map.entry("cep", "CEP"),
            Map.entry("logradouro", "Logradouro"),
            Map.entry("numero", "Número"),
            Map.entry("numeroLogradouro", "Número"),
            Map.entry("complemento", "Complemento"),
            Map.entry("bairro", "Bairro"),
            Map.entry("cidade", "Cidade"),
            Map.entry("uf", "UF"),
            Map.entry("telefoneCelular", "Telefone Celular"),
            Map.entry("telefoneComercial", "Telefone Comercial")
    );



    /**
     * A key and its path can differ, e.g. "dataAbertura" maps to "/dataAberturaCnpj" and "sexo"
     * maps to the nested "/rh/comum/sexo".
     */
    public static final Map<String, String> PATH_SIMPLES = Map.of(
            "estrangeiro", "/estrangeiro",
            "nome", "/nome",
            "nomeFantasia", "/nomeFantasia",
            "dataNascimento", "/dataNascimento",
            "dataAbertura", "/dataAberturaCnpj",
            "sexo", "/rh/comum/sexo",
            "nomeMae", "/rh/comum/nomeMae"
    );

    /**
     * "uf" has a label in LABELS but no path here.
     */
    public static final Map<String, String> CAMPOS_ENDERECO = Map.of(
            "cep", "/cep",
            "numero", "/numero",
            "complemento", "/complemento",
            "logradouro", "/logradouro",
            "bairro", "/bairro",
            "cidade", "/cidade"
    );

    /**
     * The key "nome" is in this map and in PATH_SIMPLES, so a key alone does not tell which table
     * applies.
     */
    public static final Map<String, String> CAMPOS_CONTATO = Map.of(
            "nome", "/nome",
            "telefoneCelular", "/telefoneCelular",
            "telefoneComercial", "/telefoneComercial",
            "email", "/email"
    );

    public enum TipoDiff {
        CAMPO_SIMPLES,
        ENDERECO,
        CONTATO
    }
}
