/*
 * Binds the generic synchronisation to Banco rows. The entity, Long key and BancoDTO event types
 * come from the type arguments, and the Bancos repository and BancoService come from the
 * constructor. getExchange supplies the exchange. The bean is active in the cloud and test
 * profiles.
 */
package br.com.ralronex.di.service.sincronizar;

import br.com.ralronex.client.painel.feign.NotificationWebSocketFeign;
import br.com.ralronex.di.components.TransactionHandlerComponent;
import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.dto.StatusRepublishDTO;
import br.com.ralronex.di.dto.enums.ExchangesEnum;
import br.com.ralronex.di.repository.Bancos;
import br.com.ralronex.di.service.BancoService;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.unico.client.dto.BancoDTO;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Profile;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
@Profile({"cloud", "test"})
public class SincronizarBancoService extends AbstractSincronizarService<Banco, Long, BancoDTO> {

    public SincronizarBancoService(
        final RedisTemplate<String, StatusRepublishDTO> redisTemplate,
        final NotificationWebSocketFeign notificationWebSocketFeign,
        final ObjectMapper objectMapper, final Bancos repository,
        final BancoService service,
        final ObjectProvider<Publisher> publisher,
        final EntityManager entityManager,
        final TransactionHandlerComponent transactionHandlerComponent
    ) {
        // The order must match the base class's final fields, which its generated constructor
        // follows: publisher, transaction handler, Redis, websocket client, mapper, entity
        // manager, repository, service.
        super(publisher, transactionHandlerComponent, redisTemplate, notificationWebSocketFeign ,
            objectMapper, entityManager, repository, service
        );
    }

    @Override
    public ExchangesEnum getExchange() {
        // BANCOS_TOPIC is matched by appliesTo and used for this sync's status and websocket topic
        // key.
        return ExchangesEnum.BANCOS_TOPIC;
    }

}
