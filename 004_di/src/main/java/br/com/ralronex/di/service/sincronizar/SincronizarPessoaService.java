/*
 * Specialises AbstractSincronizarService for Pessoa with Long ids and PessoaDTO. The base class's
 * logic runs against the Pessoas repository and PessoaService, while the subclass itself only
 * reports its exchange.
 */
package br.com.ralronex.di.service.sincronizar;

import br.com.ralronex.client.painel.feign.NotificationWebSocketFeign;
import br.com.ralronex.di.components.TransactionHandlerComponent;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.dto.StatusRepublishDTO;
import br.com.ralronex.di.dto.enums.ExchangesEnum;
import br.com.ralronex.di.repository.Pessoas;
import br.com.ralronex.di.service.PessoaService;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.unico.client.dto.PessoaDTO;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Profile;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * The bean exists only under the cloud or test profile.
 */
@Service
@Profile({"cloud", "test"})
public class SincronizarPessoaService extends AbstractSincronizarService<Pessoa, Long, PessoaDTO> {

    // Parameters are matched by type at injection, yet super receives them in the base
    // constructor's fixed order, which differs from the order declared here. The Publisher is
    // wrapped in an ObjectProvider, so its lookup is deferred.
    public SincronizarPessoaService(
            RedisTemplate<String, StatusRepublishDTO> redisTemplate,
            NotificationWebSocketFeign notificationWebSocketFeign,
            ObjectMapper objectMapper,
            Pessoas repository,
            PessoaService service,
            ObjectProvider<Publisher> publisher,
            EntityManager entityManager,
            TransactionHandlerComponent transactionHandlerComponent) {
        super(publisher, transactionHandlerComponent, redisTemplate, notificationWebSocketFeign, objectMapper, entityManager, repository, service);
    }

    // Returns PESSOAS_TOPIC for Pessoa.
    @Override
    public ExchangesEnum getExchange() {
        return ExchangesEnum.PESSOAS_TOPIC;
    }

}
