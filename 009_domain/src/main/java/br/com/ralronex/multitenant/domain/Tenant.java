/*
 * Holds one tenant's database connection settings, flags, attributes and modules, and compares or
 * hashes tenants by id alone. When JSON is read into it, Jackson ignores unknown properties. The
 * external flag picks the realm name: withRealmExternal sets it in place, getRealm reads it, and
 * clone resets it.
 */
package br.com.ralronex.multitenant.domain;

import static java.lang.Boolean.FALSE;

import br.com.ralronex.console.dto.Modulo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.lang3.BooleanUtils;

@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString(onlyExplicitlyIncluded = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tenant {

	private static final Integer POOLSIZE = 10;

	public static final String OXY_RALRONEX = "OxyRalronex";

	public static final String SUFFIX_EXTERNAL = "-externo";
	
	@EqualsAndHashCode.Include
	@ToString.Include
	private String id;
	@ToString.Include
	private String nomeCliente;
	private String databaseUrl;
	private String databaseUser;
	private String databasePassword;
	/**
	 * Defaults to 10 unless a setter or deserialization replaces it.
	 */
	private Integer poolSize = POOLSIZE;
	private Boolean ativo;
	private Map<String, String> attributes = new HashMap<>();
	private Boolean onPremise = FALSE;
	private List<Modulo> modulos = new ArrayList<Modulo>();
	@ToString.Include
	private Boolean multiRealm = FALSE;
	private String realmSecret;
	private String contratanteEmail;
	@ToString.Include
	private Boolean external = FALSE;

	public boolean isAtivo() {
		return ativo;
	}

	/**
	 * Returns an empty Optional both when the key is absent and when it maps to null.
	 */
	public Optional<String> getAttribute(String key) {
		return Optional.ofNullable(attributes.get(key));
	}

	/**
	 * Sets only the id, so every other field keeps its default.
	 */
	public static Tenant of(String id) {
		Tenant tenant = new Tenant();
		tenant.setId(id);
		return tenant;
	}

	public boolean isMultiRealm() {
		// A null flag counts as false here.
		return BooleanUtils.isTrue(multiRealm);
	}
	
	/**
	 * Changes this instance and returns it, so every holder of the reference sees the new realm.
	 */
	public Tenant withRealmExternal(boolean isRealmExternal) {
		setExternal(isRealmExternal);
		return this;
	}

	public String getRealm() {
		// For example, id "acme" with external true yields "acme-externo", otherwise "acme".
		return (external ? getId() + SUFFIX_EXTERNAL : getId());
	}
	
	// Shallow copy; the copy always refers to the internal realm
	@Override
	public Tenant clone() {
		Tenant tenant = new Tenant();
		tenant.setId(this.id);
		tenant.setNomeCliente(this.nomeCliente);
		tenant.setDatabaseUrl(this.databaseUrl);
		tenant.setDatabaseUser(this.databaseUser);
		tenant.setDatabasePassword(this.databasePassword);
		tenant.setPoolSize(this.poolSize);
		tenant.setAtivo(this.ativo);
		// The attributes map and modulos list are shared with the original, so edits through
		// either object show in both.
		tenant.setAttributes(this.attributes);
		tenant.setOnPremise(this.onPremise);
		tenant.setModulos(this.modulos);
		tenant.setMultiRealm(this.multiRealm);
		tenant.setRealmSecret(this.realmSecret);
		tenant.setContratanteEmail(this.contratanteEmail);
		tenant.setExternal(FALSE);
		return tenant;
	}
}
