package br.com.ralronex.di.security;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Configuração do LDAP, lida de ldap.*: autenticação por LDAP, servidor embutido a partir de um
 * arquivo LDIF e os nomes dos atributos LDAP de cada campo do usuário.
 */
@Data
@Component
@ConfigurationProperties(prefix = "ldap")
public class LdapConfigurationProperties {

    /**
     * Autentica também pelo LDAP (spring.ldap.*).
     */
    private Boolean enabled = false;

    /**
     * objectClass das entradas de usuário.
     */
    private String searchFilter = "person";

    /**
     * DN base do servidor LDAP embutido.
     */
    private String base = "dc=ralronex,dc=com,dc=br";

    /**
     * Porta do servidor LDAP embutido.
     */
    private int port = 33389;

    private Ldif ldif = new Ldif();

    private Fields fields = new Fields();

    @Data
    public static class Ldif {

        /**
         * Sobe um servidor LDAP embutido carregado do arquivo LDIF.
         */
        private Boolean enabled = false;

        /**
         * Arquivo LDIF (ex.: classpath:ldap/usuarios.ldif).
         */
        private String file;
    }

    /**
     * Atributos LDAP de cada campo do usuário. Nome e cargo só são lidos quando informados.
     */
    @Data
    public static class Fields {
        private String usuario = "uid";
        private String email = "mail";
        private String cpf = "cpf";
        private String matricula = "employeeNumber";
        private String nome;
        private String cargo;
    }
}
