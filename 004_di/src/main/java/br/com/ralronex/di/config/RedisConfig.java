/*
 * Applies the Redis auto-configuration annotation only while the test profile is inactive. It
 * declares no beans or fields of its own.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.redis.AutoConfigureRedis;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@AutoConfigureRedis
@RequiredArgsConstructor
@Profile(ProfilesHelper.NOT_TEST)
public class RedisConfig {

}
