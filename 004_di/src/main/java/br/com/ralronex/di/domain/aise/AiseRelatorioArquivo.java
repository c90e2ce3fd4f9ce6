/*
 * Maps a report-file row of aise.relarquivo with its path, file date and binary content. Equality
 * uses the embedded key, and toString prints only path and dataarquivo.
 */
package br.com.ralronex.di.domain.aise;

import java.time.LocalDate;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Report file (rpt binary) of an AISE report.
 */
@Data
@EqualsAndHashCode(of = "id")
@ToString(of = { "path", "dataarquivo" })
@Entity
@Table(name = "aise.relarquivo")
public class AiseRelatorioArquivo {

	@EmbeddedId
	private AiseRelatorioArquivoPK id;

	private String path;

	private LocalDate dataarquivo;

	private byte[] rpt;
}
