/*
 * Maps a report row of aise.relrelatorio, keyed by module, report number and report type, and owns
 * five child lists (filters, screen fields, parameters, files and SQL) whose own keys point back
 * through id.relatorio. toDTO flattens the report and every child into client DTOs, copying each
 * child's number from its key and the rest from the child itself.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.unico.client.dto.AiseRelatorioArquivoDTO;
import br.com.ralronex.unico.client.dto.AiseRelatorioDTO;
import br.com.ralronex.unico.client.dto.AiseRelatorioFiltroDTO;
import br.com.ralronex.unico.client.dto.AiseRelatorioParametroDTO;
import br.com.ralronex.unico.client.dto.AiseRelatorioPesquisaDTO;
import br.com.ralronex.unico.client.dto.AiseRelatorioSqlDTO;
import br.com.ralronex.unico.client.dto.AiseRelatorioTelaDTO;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality uses only the composite key and the name, so comparing or hashing reports never walks
 * the child lists.
 */
@Table(name = "aise.relrelatorio")
@Entity
@Data
@EqualsAndHashCode(of = {"id", "nome"})
public class AiseRelatorio {
	
	@EmbeddedId 
	private AiseRelatorioPK id;
	
	private String nome;
	
	// Cascade ALL with orphanRemoval means saving or deleting the report saves or deletes its
	// filters, and a filter dropped from this list is deleted as well; the four lists below follow
	// the same rule.
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "id.relatorio")
	private List<AiseRelatorioFiltro> filtro;
	
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "id.relatorio")
	private List<AiseRelatorioTela> tela;
	
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "id.relatorio")
	private List<AiseRelatorioParametro> parametro;
	
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "id.relatorio")
	private List<AiseRelatorioArquivo> arquivo;
	
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "id.relatorio")
	private List<AiseRelatorioSql> sql;

	// Copies the three key parts and the name, then maps each child list in its current order.
	// Every list is streamed as it is, so all five must be non-null, and the lazily loaded
	// children must still be reachable when this runs.
	public AiseRelatorioDTO toDTO() {
		AiseRelatorioDTO dto = new AiseRelatorioDTO();
		dto.setModulo(this.id.getModulo());
		dto.setRelatorio(this.id.getRelatorio());
		dto.setTipoRelatorio(this.id.getTipoRelatorio());
		dto.setNome(this.nome);
		
		dto.setFiltro(filtro.stream().map(f -> { 
			AiseRelatorioFiltroDTO filtroDTO = new AiseRelatorioFiltroDTO(); 
			filtroDTO.setDescricao(f.getDescricao());
			filtroDTO.setTexto(f.getTexto());
			filtroDTO.setFiltro(f.getId().getFiltro());
			return filtroDTO;
		}).collect(Collectors.toList()));
		
		dto.setTela(tela.stream().map(f -> {
			// A screen field with no linked search gets a null search in its DTO, not an empty
			// one.
			AiseRelatorioPesquisaDTO pesquisa = null;
			if(Objects.nonNull(f.getPesquisa())) {
				pesquisa = new AiseRelatorioPesquisaDTO();
				pesquisa.setPesquisa(f.getPesquisa().getId().getPesquisa());
				pesquisa.setDescricao(f.getPesquisa().getDescricao());
				pesquisa.setChavePesquisa(f.getPesquisa().getChavePesquisa());
				pesquisa.setSqlPesquisa(f.getPesquisa().getSqlPesquisa());
			}
			AiseRelatorioTelaDTO telaDTO = new AiseRelatorioTelaDTO();
			telaDTO.setDescricao(f.getDescricao());
			telaDTO.setObrigatorio(f.getObrigatorio());
			telaDTO.setSequencia(f.getId().getSequencia());
			telaDTO.setPesquisa(pesquisa);
			telaDTO.setTipoCampo(f.getTipoCampo());
			telaDTO.setTipoEntrada(f.getTipoEntrada());
			telaDTO.setValorDefault(f.getValorDefault());
			telaDTO.setNomeVariavelAmbiente(f.getNomeVariavelAmbiente());
			return telaDTO;
		}).collect(Collectors.toList()));
		
		dto.setParametro(parametro.stream().map(f -> { 
			AiseRelatorioParametroDTO paramDTO = new AiseRelatorioParametroDTO();
			paramDTO.setDescricao(f.getDescricao());
			paramDTO.setSequencia(f.getId().getSequencia());
			paramDTO.setTexto(f.getTexto());
			return paramDTO;
		}).collect(Collectors.toList()));
		
		dto.setArquivo(arquivo.stream().map(f -> {
			AiseRelatorioArquivoDTO arqDTO = new AiseRelatorioArquivoDTO();
			arqDTO.setArquivo(f.getId().getArquivo());
			arqDTO.setPath(f.getPath());
			arqDTO.setDataarquivo(f.getDataarquivo());
			arqDTO.setRpt(f.getRpt());
			return arqDTO;
		}).collect(Collectors.toList()));
		
		// The SQL number comes from the child's key, while the principal flag, text and table name
		// come from the row itself.
		dto.setSql(sql.stream().map(f -> {
			AiseRelatorioSqlDTO arqDTO = new AiseRelatorioSqlDTO();
			arqDTO.setSql(f.getId().getSql());
			arqDTO.setPrincipal(f.getPrincipal());
			arqDTO.setSqltext(f.getSqltext());
			arqDTO.setTablename(f.getTablename());
			return arqDTO;
		}).collect(Collectors.toList()));
		
		return dto;
	}
	
}
