package br.com.ralronex.di.dto;

import br.com.ralronex.di.constants.SincronizarConstants;
import br.com.ralronex.di.dto.enums.ExchangesEnum;
import br.com.ralronex.di.dto.enums.StatusPublishEnum;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Andamento da sincronização (republicação) de uma fila. Guardado no Redis sob a chave da fila e,
 * enquanto um cancelamento é pedido, sob a chave da fila com o sufixo "-CANCELADO".
 */
@Data
@NoArgsConstructor
public class StatusRepublishDTO {

    public static final String SUFIXO_CANCELADO = "-CANCELADO";

    private ExchangesEnum exchange;
    private String key;
    private String search;
    private StatusPublishEnum status = StatusPublishEnum.PARADO;
    private Integer quantidadeTotal = 0;
    private Integer quantidadeExecutada = 0;
    private String idEntidadeErro;
    private String erro;

    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime dataInicio;

    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime dataAtualizacao;

    /**
     * Status parado da fila do tenant corrente; a chave segue AbstractSincronizarService.createKey.
     */
    public static StatusRepublishDTO buildObject(ExchangesEnum exchange, String search) {
        StatusRepublishDTO dto = new StatusRepublishDTO();
        dto.setExchange(exchange);
        dto.setSearch(search);
        dto.setKey(String.format(SincronizarConstants.KEY, exchange.getNome(), TenantContextHolder.getCurrentTenantId()));
        return dto;
    }

    public void iniciar() {
        this.status = StatusPublishEnum.INICIANDO;
        this.dataInicio = LocalDateTime.now();
        this.quantidadeExecutada = 0;
        this.idEntidadeErro = null;
        this.erro = null;
    }

    /**
     * Mantém CANCELANDO quando o cancelamento já foi pedido.
     */
    public void executar(StatusPublishEnum redisStatus) {
        this.status = StatusPublishEnum.CANCELANDO.equals(redisStatus) ? StatusPublishEnum.CANCELANDO : StatusPublishEnum.EXECUTANDO;
    }

    /**
     * Pede o cancelamento: o status passa a ser gravado sob a chave de cancelamento, que a
     * sincronização em andamento consulta entre os lotes.
     */
    public void cancelando() {
        this.status = StatusPublishEnum.CANCELANDO;
        if (this.key != null && !this.key.endsWith(SUFIXO_CANCELADO)) {
            this.key = this.key + SUFIXO_CANCELADO;
        }
    }

    public void cancelar() {
        this.status = StatusPublishEnum.CANCELADO;
    }

    /**
     * Encerra conforme o status recuperado da chave de cancelamento: cancelado se o cancelamento
     * foi pedido, com erro se algum registro falhou, senão finalizado.
     */
    public void finalizar(StatusPublishEnum recuperado) {
        if (StatusPublishEnum.CANCELADO.equals(this.status)
                || StatusPublishEnum.CANCELANDO.equals(recuperado)
                || StatusPublishEnum.CANCELADO.equals(recuperado)) {
            this.status = StatusPublishEnum.CANCELADO;
        } else if (this.erro != null) {
            this.status = StatusPublishEnum.FINALIZADO_COM_ERRO;
        } else {
            this.status = StatusPublishEnum.FINALIZADO;
        }
    }

    public void handleErro(Exception ex, Serializable idEntidade, StatusPublishEnum redisStatus) {
        this.idEntidadeErro = Objects.toString(idEntidade, null);
        this.erro = String.format("Erro ao sincronizar o registro %s: %s", idEntidade, ex.getMessage());
        this.status = StatusPublishEnum.CANCELANDO.equals(redisStatus) ? StatusPublishEnum.CANCELANDO : StatusPublishEnum.FINALIZADO_COM_ERRO;
    }

    public int incrementAndGet() {
        this.quantidadeExecutada = this.quantidadeExecutada + 1;
        return this.quantidadeExecutada;
    }

    /**
     * Marca a hora da atualização e devolve este status, para ser gravado.
     */
    public StatusRepublishDTO atualizar() {
        this.dataAtualizacao = LocalDateTime.now();
        return this;
    }
}
