/*
 * Binds the generic AbstractSincronizarService to Cidade entities with Long ids and CidadeDTO as
 * the transfer type. It adds no behaviour of its own beyond naming the exchange it reports.
 */
package br.com.ralronex.di.service.sincronizar;

import br.com.ralronex.client.painel.feign.NotificationWebSocketFeign;
import br.com.ralronex.di.components.TransactionHandlerComponent;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.dto.StatusRepublishDTO;
import br.com.ralronex.di.dto.enums.ExchangesEnum;
import br.com.ralronex.di.repository.Cidades;
import br.com.ralronex.di.service.CidadeService;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.unico.client.dto.CidadeDTO;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Profile;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Registered as a bean only while the cloud or test profile is active; under any other profile
 * Spring creates no instance.
 */
@Service
@Profile({"cloud", "test"})
public class SincronizarCidadeService extends AbstractSincronizarService<Cidade, Long, CidadeDTO> {

    // Spring injects by type, so the parameter order here is free, but the super call must follow
    // the base constructor's order. The Cidades repository and CidadeService are the
    // entity-specific pieces, and the ObjectProvider lets the Publisher bean be looked up later
    // instead of at construction.
    public SincronizarCidadeService(
            RedisTemplate<String, StatusRepublishDTO> redisTemplate,
            NotificationWebSocketFeign notificationWebSocketFeign,
            ObjectMapper objectMapper,
            Cidades repository,
            CidadeService service,
            ObjectProvider<Publisher> publisher,
            EntityManager entityManager,
            TransactionHandlerComponent transactionHandlerComponent) {
        super(publisher, transactionHandlerComponent, redisTemplate, notificationWebSocketFeign, objectMapper, entityManager, repository, service);
    }

    // Returns CIDADES_TOPIC, the exchange tied to Cidade.
    @Override
    public ExchangesEnum getExchange() {
        return ExchangesEnum.CIDADES_TOPIC;
    }

}
