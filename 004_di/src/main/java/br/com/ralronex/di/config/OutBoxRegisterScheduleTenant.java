/*
 * Runs as a hook after a tenant's DataSource is created. It reads the tenant held on the current
 * thread and registers a callback with the SchedulerPublisher that sets that tenant back into
 * TenantContextHolder. It then returns the DataSource unchanged.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.multitenant.domain.Tenant;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.multitenant.hook.HookException;
import br.com.ralronex.multitenant.hook.TenantAfterCreateDataSource;
import br.com.ralronex.outbox.publisher.SchedulerPublisher;

import javax.sql.DataSource;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class OutBoxRegisterScheduleTenant implements TenantAfterCreateDataSource {

    private final SchedulerPublisher schedulerPublisher;

    @Override
    public DataSource process(DataSource dataSource) throws HookException {
        // Captured into a local, so the lambda keeps this tenant even after the holder on this
        // thread moves on to another one.
        Tenant tenant = TenantContextHolder.getTenant();

        schedulerPublisher.registerPolling(() -> TenantContextHolder.setTenant(tenant));

        return dataSource;
    }

}
