/*
 * Boots the Spring application context from this package; the exclusions below keep it from
 * configuring any database access.
 */
package com.galrirel.logging;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.data.jpa.JpaRepositoriesAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceTransactionManagerAutoConfiguration;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;

/**
 * Excluding these four auto-configurations stops Spring Boot from creating a DataSource, JPA
 * repositories, a transaction manager or Hibernate, even when those libraries are on the
 * classpath.
 */
@SpringBootApplication(exclude = {DataSourceAutoConfiguration.class, JpaRepositoriesAutoConfiguration.class, DataSourceTransactionManagerAutoConfiguration.class,
        HibernateJpaAutoConfiguration.class })
public class DCSCommonLoggingApplication {

	public static void main(String[] args) {
		SpringApplication.run(DCSCommonLoggingApplication.class, args);
	}
}
