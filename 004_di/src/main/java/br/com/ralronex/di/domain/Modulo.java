/*
 * Maps a row of unico.modulo, whose key is the module number stored in column modulo, to a
 * description, a path, a module type and a report-access flag. The static helpers build an
 * instance from a number, pad a number to two digits and derive a network path from the local host
 * name and the ModuloEnum entry for the module. definePathByModuloEnum applies that derived path
 * to this instance's own id.
 */
package br.com.ralronex.di.domain;

import static java.lang.Boolean.FALSE;
import static org.apache.commons.lang.StringUtils.leftPad;
import static org.hibernate.annotations.CacheConcurrencyStrategy.READ_WRITE;

import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.EloDomain;

import java.net.InetAddress;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.SneakyThrows;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "unico.modulo")
@DynamicInsert
@DynamicUpdate
@Cache(usage = READ_WRITE, region = "ehcache")
@Data
@EqualsAndHashCode(of = { "id" })
@Audited
@NoArgsConstructor
public class Modulo extends EloDomain<Long> {

	private static final String RALRONEX_PATH = "\\elotech\\";

	// The id is not generated: callers must assign it, for example through of or withModulo,
	// before saving.
	@Id
	@Caption("Código")
	@Column(name = "modulo")
	@NotNull
	private Long id;
	
	@Length(max = 30)
	@Caption("Descrição")
	private String descricao;
	
	@Length(max = 100)
	@Caption("Path")
	private String path;
	
	// New instances default to ESPECIFICO, and the stored column holds a single character.
	@Column(length=1)
	@Caption("Tipo Módulo")
	private TipoModulo tipoModulo = TipoModulo.ESPECIFICO;
	
	@Caption("Controla Acesso Relatório")
	private Boolean controlaAcessoRelatorio = FALSE;

	public Modulo withModulo(Long modulo) {
		setId(modulo);
		return this;
	}

	// Shortcut for new Modulo().withModulo(id); all other fields keep their defaults.
	public static Modulo of(Long id) {
		return new Modulo().withModulo(id);
	}

	// Pads to at least two digits without truncating: 5 gives "05", 12 gives "12" and 123 stays
	// "123"; a null argument fails on toString.
	public static String format(Long modulo) {
		return leftPad(modulo.toString(), 2, '0');
	}

	// Leaves path unchanged when id is null; otherwise it replaces path with the value derived
	// from the id's decimal text.
	public void definePathByModuloEnum() {
		if (!Objects.isNull(this.getId())) {
			this.setPath(getPathByModuloEnum(this.getId().toString()));
		}
	}

	// Joins a leading double backslash, the local machine's host name, RALRONEX_PATH and the
	// enum's path, so the result depends on the host the code runs on. SneakyThrows lets
	// UnknownHostException from getLocalHost escape without being declared.
	@SneakyThrows
	public static String getPathByModuloEnum(String modulo) {
		final ModuloEnum moduloEnum = ModuloEnum.getByValue(modulo);
		return String.format("%s%s%s%s",
					"\\\\",
					InetAddress.getLocalHost().getHostName(),
					RALRONEX_PATH,
					moduloEnum.getPath()
				);
	}

}
