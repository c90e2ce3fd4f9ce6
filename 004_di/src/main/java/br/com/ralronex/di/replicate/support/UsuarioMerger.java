/*
 * Fills gaps in one Usuario with data from another and returns the same, changed original
 * instance. merge first copies entidades and modulos the original lacks, then adds every grupo of
 * the other, and then fills each scalar field only where the original has none. Nothing is ever
 * overwritten: values already present in the original always win, and the other Usuario is only
 * read. The class is a Spring component, so callers get it by injection.
 */
package br.com.ralronex.di.replicate.support;

import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.domain.UsuarioEntidade;
import br.com.ralronex.di.domain.UsuarioModulo;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Merges duas referencias de Usuario. Especificamente, pega o objeto original e
 * junta com valores que existam no segundo objeto.
 */
@Component
public class UsuarioMerger {

	/**
	 * Mutates and returns original. Text fields count as missing when StringUtils.isBlank is true
	 * (null, empty or whitespace only). For example, an original email of "  " takes the other's
	 * email, while a cargo of "Analista" is kept. Cpf and rg are only replaced when null.
	 */
	public Usuario merge(Usuario original, Usuario other) {
		this.mergeEntidades(original, other);
		this.mergeModulos(original, other);
		this.mergeGrupos(original, other);

		if (StringUtils.isBlank(original.getCargo())) {
			original.setCargo(other.getCargo());
		}

		if (StringUtils.isBlank(original.getEmail())) {
			original.setEmail(other.getEmail());
		}

		if (StringUtils.isBlank(original.getMatricula())) {
			original.setMatricula(other.getMatricula());
		}

		if (StringUtils.isBlank(original.getNome())) {
			original.setNome(other.getNome());
		}

		if (StringUtils.isBlank(original.getSenha())) {
			original.setSenha(other.getSenha());
		}

		// Cpf and rg are tested with a plain null check rather than isBlank, so any non-null
		// value, even an empty one, is kept.
		if (original.getCpf() == null) {
			original.setCpf(other.getCpf());
		}

		if (original.getRg() == null) {
			original.setRg(other.getRg());
		}

		return original;
	}

	/**
	 * Adds one new UsuarioModulo for each modulo of other that no existing entry of original holds
	 * by equals. Only modulo and principal are copied, so other's UsuarioModulo instances are
	 * never shared with original. A modulo repeated in other is added once per occurrence, because
	 * the check looks at original before each add.
	 */
	protected void mergeModulos(Usuario original, Usuario other) {
		for (UsuarioModulo usuarioModulo : other.getModulos()) {
			if (original.getModulos()
					.stream()
					.noneMatch(e -> e.getModulo().equals(usuarioModulo.getModulo()))) {

				UsuarioModulo newUsuarioModulo = new UsuarioModulo();
				newUsuarioModulo.setModulo(usuarioModulo.getModulo());
				newUsuarioModulo.setPrincipal(usuarioModulo.getPrincipal());
				original.getModulos().add(newUsuarioModulo);
			}
		}
	}

	/**
	 * Same approach as mergeModulos but for entidades: new UsuarioEntidade objects carrying only
	 * entidade and principal, added when original has no entry with an equal entidade.
	 */
	protected void mergeEntidades(Usuario original, Usuario other) {
		for (UsuarioEntidade usuarioEntidade : other.getEntidades()) {
			if (original.getEntidades()
					.stream()
					.noneMatch(e -> e.getEntidade().equals(usuarioEntidade.getEntidade()))) {

				UsuarioEntidade newUsuarioEntidade = new UsuarioEntidade();
				newUsuarioEntidade.setEntidade(usuarioEntidade.getEntidade());
				newUsuarioEntidade.setPrincipal(usuarioEntidade.getPrincipal());
				original.getEntidades().add(newUsuarioEntidade);
			}
		}
	}

	/**
	 * Adds every grupo with no matching check. Whether duplicates end up in the result depends on
	 * the collection type that getGrupos returns.
	 */
	protected void mergeGrupos(Usuario original, Usuario other) {
		original.getGrupos().addAll(other.getGrupos());
	}
}
