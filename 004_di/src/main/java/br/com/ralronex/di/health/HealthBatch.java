/*
 * Spring Boot health indicator, active in every profile except cloud, that reports the outcome of
 * one batch job chosen by name and defaulting to the complete unification job. It first asks
 * JobExplorer whether the job has any instances, then takes the last execution from JobUtils.
 * Health is DOWN when the job never ran, or when that execution ended badly, in which case the
 * result of JobUtils.getFailureSteps is attached as a detail.
 */
package br.com.ralronex.di.health;

import br.com.ralronex.di.batch.job.JobUtils;
import br.com.ralronex.di.resource.web.EloJobInfo;

import java.util.List;

import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobInstance;
import org.springframework.batch.core.explore.JobExplorer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.HealthIndicator;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

@Component
@Profile("!cloud")
public class HealthBatch implements HealthIndicator {

    @Autowired
    private JobExplorer jobExplorer;

    @Autowired
    private JobUtils jobUtils;

    private String jobName = EloJobInfo.JOB_UNIFICACAO_COMPLETA;

    /**
     * Replaces the job that every later health check inspects.
     */
    public void setJobName(String jobName) {
        this.jobName = jobName;

    }

    public String getJobName() {
        return jobName;
    }

    @Override
    public Health health() {

        // Fetches from index 0 with no practical count limit; an empty list means the job never
        // ran, and DOWN is returned without details.
        List<JobInstance> jobsInstances = jobExplorer.getJobInstances(jobName, 0, Integer.MAX_VALUE);

        if (jobsInstances.isEmpty()) {
            return Health.down().build();
        }

        JobExecution lastJobExecution = jobUtils.getLastJobExecution(jobName);

        // isUnsuccessful covers FAILED, ABANDONED and UNKNOWN, and STOPPED is added explicitly;
        // any other status, including STARTED and COMPLETED, reports UP.
        if (lastJobExecution.getStatus().isUnsuccessful() || lastJobExecution.getStatus() == BatchStatus.STOPPED) {

            return Health.down()
                    .withDetail("Steps ", jobUtils.getFailureSteps(lastJobExecution))
                    .build();

        }
        return Health.up().build();
    }

}
