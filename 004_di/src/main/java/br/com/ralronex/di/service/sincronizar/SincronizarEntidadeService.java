/*
 * Specialises AbstractSincronizarService for Entidade records, with Long ids and EntidadeDTO
 * payloads. All processing lives in the base class; this class only supplies its collaborators and
 * its exchange.
 */
package br.com.ralronex.di.service.sincronizar;

import br.com.ralronex.client.painel.feign.NotificationWebSocketFeign;
import br.com.ralronex.di.components.TransactionHandlerComponent;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.dto.StatusRepublishDTO;
import br.com.ralronex.di.dto.enums.ExchangesEnum;
import br.com.ralronex.di.repository.Entidades;
import br.com.ralronex.di.service.EntidadeService;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.unico.client.dto.EntidadeDTO;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.persistence.EntityManager;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Profile;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
@Profile({"cloud", "test"})
@Slf4j
public class SincronizarEntidadeService extends AbstractSincronizarService<Entidade, Long, EntidadeDTO> {

    // The parameters arrive in the same order the base constructor takes them, with the Entidades
    // repository and EntidadeService as the entity-specific beans. Because the Publisher comes
    // through an ObjectProvider, that bean need not exist when this service is built.
    public SincronizarEntidadeService(
            ObjectProvider<Publisher> publisher,
            TransactionHandlerComponent transactionHandlerComponent,
            RedisTemplate<String, StatusRepublishDTO> redisTemplate,
            NotificationWebSocketFeign notificationWebSocketFeign,
            ObjectMapper objectMapper,
            EntityManager entityManager,
            Entidades repository,
            EntidadeService service) {
        super(publisher, transactionHandlerComponent, redisTemplate, notificationWebSocketFeign, objectMapper, entityManager, repository, service);
    }

    // Reports ENTIDADES_TOPIC as the exchange for Entidade.
    @Override
    public ExchangesEnum getExchange() {
        return ExchangesEnum.ENTIDADES_TOPIC;
    }

}
